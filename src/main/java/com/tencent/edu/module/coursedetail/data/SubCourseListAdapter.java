/*
 * Feeds a pull-to-refresh lesson list. Row 0 is a class-switch bar, row 1 a card for the current
 * or upcoming lesson, and each later row shows one lesson from a LessonItemsFetcher, shifted by
 * two. The fetcher owns the data and this adapter only reads it. The adapter combines the
 * fetcher's current lesson id, current lesson item and lesson status with the device clock to pick
 * colours, icons and status texts. setDataFetcher must be called before rows are drawn, and
 * setRefreshClassInfo supplies the class name and type that row 0 uses.
 */
package com.tencent.edu.module.coursedetail.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.UtilsLog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.coursedetail.widget.ClassStateShowLayout;
import com.tencent.edu.module.coursedetail.widget.ClassSwitchLayout;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class SubCourseListAdapter extends BaseAdapter{
	
	private Context context;
	private LessonItemsFetcher fetcher; // 获取、管理数据，直接对小节列表操作
	/**
	 * Replay rows whose id equals this value are drawn as selected; it starts at -1.
	 */
	private int selectedLessonId = -1; // 当前获取焦点的小节号
	private ClassSwitchLayout classSwitchLayout;
	
	private String className = "";
	/**
	 * Written as a side effect of getCurLessonIconRes, so getCurLessonState returns the status
	 * seen when row 1 was last drawn.
	 */
	private int lessonState = 0; //课程状态，在课程被激活时使用
	/**
	 * Row 0 shows the class switch only for types 1, 3 and 4.
	 */
	private int classType = 0;
	
	public SubCourseListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns an empty string when there is no current lesson.
	 */
	private String getCurLessonName() {
		
		PbCourseGeneral.CourseLessonItem lesson = getCurLessonItem();
		if (lesson == null) {
			return "";
		} else {
			return lesson.string_name.get();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String formatTimePlan(PbCourseGeneral.CourseLessonItem lesson) {
		String timestr = null;
		PbCourseGeneral.CourseTermTimeItem time = lesson.msg_timeplan.get();
		if (time != null ) {
			long start = time.uint64_time_begin.get();
			long end = time.uint64_time_end.get();
			
			SimpleDateFormat dateFormatMonthDay = new SimpleDateFormat("MM月dd日 HH:mm");
			TimeZone tz = TimeZone.getDefault();
            Calendar calendar = Calendar.getInstance();  
            calendar.setTimeZone(tz); 
            calendar.setTimeInMillis(start * 1000L);
            int hourStart = calendar.get( Calendar.HOUR_OF_DAY );
            calendar.setTimeInMillis(end * 1000L);
            int hourEnd = calendar.get( Calendar.HOUR_OF_DAY );
			String formatDate = dateFormatMonthDay.format(new Date(start * 1000L)); 
			if ( hourEnd <  hourStart) {
				timestr = formatDate + "~" + new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(end*1000L));
			} else {
				timestr = formatDate + "~" + new SimpleDateFormat("HH:mm").format(new Date(end*1000L));
			}
			
		} else {
			timestr = null;
		}
		return timestr;
	}
	
	/**
	 * Reads fetcher.getCurrentLessonItem directly, not getCurLessonItem. Returns -1 when that item
	 * or its time plan is missing, or when the status is outside 0–3. Otherwise it stores the
	 * status in lessonState, and statuses 0, 1, 2 and 3 each pick their own drawable id.
	 */
	private int getCurLessonIconRes() {
		int icon = -1;
		PbCourseGeneral.CourseLessonItem lesson = fetcher.getCurrentLessonItem();
		if (lesson != null) {
			PbCourseGeneral.CourseTermTimeItem time = lesson.msg_timeplan.get();
			if (time == null) {
				return -1;
			} else {
				lessonState = fetcher.getLessonStatus();
			}
			if (lessonState == 0) {
				icon = 2130837717;
			} else if (lessonState == 2) {
				icon = 2130837715;
			} else if (lessonState == 3) {
				icon = 2130837687;
			} else if (lessonState == 1) {
				icon = 2130837716;
			}
		}
		return icon;
	}
	
	@Override
	public int getCount() {
		int rv = 0;
		if (fetcher != null) {
			if (fetcher.getCount() != 0) {
				rv = fetcher.getCount() + 2;
			} else {
				rv = fetcher.getCount();
			}
		}
		return rv;
	}

	public int getCurLesson() {
		return fetcher.getCurLesson();
	}
	
	/**
	 * Looks up the current id among the loaded pages first. When that fails, because the page is
	 * not loaded yet or the id is Integer.MAX_VALUE after the course ended, it uses the fetcher's
	 * separately held current lesson item, which may be null.
	 */
	public PbCourseGeneral.CourseLessonItem getCurLessonItem() {
		PbCourseGeneral.CourseLessonItem lesson = null;
		lesson = fetcher.getItemByID(getCurLesson());
		if ( lesson == null ) { // 说明这个是即将要开始的课程
			lesson = fetcher.getCurrentLessonItem(); 
		}
		return lesson;
	}
	
	public int getCurLessonState() {
		return lessonState;
	}
	
	@Override
	public Object getItem(int index) {
		if (index == 0 || index == 1) {
			if (index == 1) {
				return getCurLessonItem();
			} else {
				return null;
			}
		}
		if (fetcher != null) {
			return fetcher.getItem(index - 2);
		}
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.subcourse_list_item, parent, false);
			
			holder.lessonStatusImage = (ImageView) convertView.findViewById(R.id.ssubcourselist_item_lesson_status);
			holder.lessonIdText = (TextView) convertView.findViewById(R.id.st_subcourselist_item_lesson_status_text);
			holder.lessonNameText = (TextView) convertView.findViewById(R.id.st_subcourse_text);
			holder.liveStatusImage = (ImageView) convertView.findViewById(R.id.subcourselist_item_live_status);
			holder.liveStatusText = (TextView) convertView.findViewById(R.id.st_subcourselist_item_live_status_text);
			holder.classStateLayout = (ClassStateShowLayout) convertView.findViewById(R.id.subcourselist_item_classstate_showLayout);
			holder.classSwitch = (ClassSwitchLayout) convertView.findViewById(R.id.subcourselist_item_classSwitch);
			holder.lessonDetails = (LinearLayout) convertView.findViewById(R.id.subcourselist_lesson_details);
			holder.liveTimeText = (TextView) convertView.findViewById(R.id.subcourselist_item_live_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (index == 0) { // 第一行，赶紧切换班级
			holder.classSwitch.setVisibility(View.GONE);
			holder.lessonDetails.setVisibility(View.GONE);
			holder.classStateLayout.setVisibility(View.GONE);
			int uint32_type = classType;
			holder.classStateLayout.setVisibility(View.GONE);
			if (uint32_type == 1
					|| uint32_type == 3
					|| uint32_type == 4) {
				holder.classSwitch.setVisibility(View.VISIBLE);
			} else {
				holder.classSwitch.setVisibility(View.GONE);
			}
			holder.lessonDetails.setVisibility(View.GONE);
			holder.classSwitch.setClassName(className);
		} else if (index == 1) {
			// Row 1 hides everything when no current lesson is known. The card shows only for
			// types 1, 3 and 4, and is hidden again when getCurLessonIconRes gives -1.
			PbCourseGeneral.CourseLessonItem lesson = getCurLessonItem();
			if (lesson == null) {
				holder.classStateLayout.setVisibility(View.GONE);
				holder.classSwitch.setVisibility(View.GONE);
				holder.lessonDetails.setVisibility(View.GONE);
				holder.classStateLayout.setVisibility(View.GONE);
			} else {
				int uint32_type = lesson.uint32_type.get();
				
				if ( uint32_type == 1 
						|| uint32_type == 3
						|| uint32_type == 4) {
					holder.classStateLayout.setVisibility(View.VISIBLE);
				} else {
					holder.classStateLayout.setVisibility(View.GONE);
				}
				holder.classSwitch.setVisibility(View.GONE);
				holder.lessonDetails.setVisibility(View.GONE);
				
				holder.classStateLayout.setLessonName(getCurLessonName());
				
				String timestr = formatTimePlan(getCurLessonItem());
				
				holder.classStateLayout.setClassTime(timestr);
				int res = getCurLessonIconRes();
				if ( res != -1 ) {
					holder.classStateLayout.setClassStateImg(res);
				} else {
					holder.classStateLayout.setVisibility(View.GONE);
				}
				
				
			}

		} else {

			// index − 2 stays inside the loaded list because getCount adds exactly two rows.
			PbCourseGeneral.CourseLessonItem lesson = fetcher.getItem(index - 2);

			int uint32_type = lesson.uint32_type.get();
			holder.classStateLayout.setVisibility(View.GONE);
			holder.classSwitch.setVisibility(View.GONE);
			holder.lessonDetails.setVisibility(View.VISIBLE);
			int blueColor = context.getResources().getColor(R.color.main_color);
			int grayColor = context.getResources().getColor( R.color.subcourselist_item_gray );
							
			// Live lessons are compared by id with the fetcher's current lesson; type 2 is drawn
			// as a replay, and any other type is only logged.
			if (uint32_type == 1 
					|| uint32_type == 3
					|| uint32_type == 4) { // 直播课
				// After the course ends, curLesson is Integer.MAX_VALUE, so every live lesson
				// falls into this branch.
				if (lesson.uint32_id.get() < getCurLesson()) { // 已经结束
					// 已结束
					holder.lessonIdText.setVisibility(View.VISIBLE);
					holder.lessonIdText.setText(String.valueOf(lesson.uint32_id.get()));
					holder.lessonIdText.setTextColor(grayColor);
					holder.lessonStatusImage
							.setImageResource(R.drawable.subcourselist_complete_gray);
					holder.lessonNameText.setTextColor(grayColor);
					
					holder.liveStatusText.setText(R.string.subcourselist_item_lesson_ended);
					holder.liveStatusText.setTextColor(grayColor);
					holder.liveStatusText.setVisibility(View.VISIBLE);
					
					
				} else if (lesson.uint32_id.get() == getCurLesson()) { // 当前课程
					// 现在应该是一个逻辑判断在直播中或即将开始中
					holder.lessonNameText.setTextColor(blueColor);
					// Counts as started from 1800 s (30 minutes) before the planned begin, on the
					// KernelUtil clock. A begin at 20:00 qualifies from 19:30. The text set just
					// below is then overridden by one chosen from the fetcher's lesson status.
					if ((lesson.msg_timeplan.uint64_time_begin.get() - 1800) * 1000 < KernelUtil.currentTimeMillis())
					{
						// 直播中
						holder.liveStatusText.setText(R.string.subcourselist_item_lesson_inprocess);
						holder.lessonIdText.setVisibility(View.INVISIBLE);
						holder.lessonStatusImage
								.setImageResource(R.drawable.subcourselist_living);
						if (fetcher.getLessonStatus() == 2) {
							holder.liveStatusText.setText(R.string.subcourselist_item_lesson_inprocess);
						} else if (fetcher.getLessonStatus() == 0) {
							holder.liveStatusText.setText(R.string.subcourselist_item_lesson_wait_begin);
						} else if (fetcher.getLessonStatus() == 3) { //未有录目
							holder.liveStatusText.setText(R.string.subcourselist_item_lesson_no_video);
						}
						else if (fetcher.getLessonStatus() == 1) {
							holder.liveStatusText.setText(2131427473);
						}
						else {
							holder.liveStatusText.setText(R.string.subcourselist_item_lesson_ended);
						}
					}
					else
					{
						// 未直播
						holder.lessonIdText.setVisibility(View.VISIBLE);
						holder.liveStatusText.setText(R.string.subcourselist_item_lesson_wait_begin);
						holder.lessonIdText.setVisibility(View.VISIBLE);
						holder.lessonStatusImage.setImageResource(R.drawable.subcourselist_waiting);
						holder.lessonIdText.setTextColor(blueColor);
						holder.lessonIdText.setText(String.valueOf(lesson.uint32_id.get()));
					}
					holder.liveStatusText.setVisibility(View.VISIBLE);
					holder.liveStatusText.setTextColor(blueColor);
				} else {
					holder.lessonIdText.setVisibility(View.VISIBLE);
					holder.lessonIdText.setText(String.valueOf(lesson.uint32_id.get()));
					holder.lessonIdText.setTextColor(blueColor);
					holder.lessonStatusImage
							.setImageResource(R.drawable.subcourselist_waiting);
					holder.lessonNameText.setTextColor(blueColor);
					holder.liveStatusText.setText(R.string.subcourselist_item_lesson_wait_begin);
					holder.liveStatusText.setTextColor(grayColor);
					holder.liveStatusText.setVisibility(View.GONE);
				}
				String strlessonid = (String)holder.lessonIdText.getText();
				// Ids of up to two characters use text size 12, longer ones size 10: "99" → 12,
				// "100" → 10.
				if (strlessonid.length() <= 2 ) {
					holder.lessonIdText.setTextSize(12);
				} else {
					holder.lessonIdText.setTextSize(10);
				} 
				holder.liveStatusImage.setVisibility(View.INVISIBLE);
				holder.liveTimeText.setVisibility(View.VISIBLE);
			} else if (uint32_type == 2) { // 视频回放
				// Replay rows are highlighted only when their id equals selectedLessonId. Any
				// other replay row shows its id in grey and hides the time.
				if (selectedLessonId == lesson.uint32_id.get()) {
					holder.lessonStatusImage.setImageResource(R.drawable.subcourselist_living);
					holder.lessonIdText.setVisibility(View.INVISIBLE);
					if (fetcher.getLessonStatus() == 2) {
						holder.liveStatusText.setText(R.string.subcourselist_item_lesson_inprocess);
					} else if (fetcher.getLessonStatus() == 0) {
						holder.liveStatusText.setText(R.string.subcourselist_item_lesson_wait_begin);
					} else {
						holder.liveStatusText.setText(R.string.subcourselist_item_lesson_ended);
					}
					holder.lessonNameText.setTextColor(blueColor);
				} else {
					holder.lessonIdText.setVisibility(View.VISIBLE);
					holder.lessonIdText.setText(String.valueOf(lesson.uint32_id.get()));
					holder.lessonIdText.setTextColor(grayColor);
					holder.lessonStatusImage.setImageResource(2130837704);
					holder.lessonNameText.setTextColor(blueColor);
					holder.liveTimeText.setVisibility(View.GONE);
				}
				holder.liveStatusText.setVisibility(View.GONE);
				holder.liveStatusImage.setVisibility(View.VISIBLE);
			} else {
				UtilsLog.e("SubCourseListAdapter","error uint32_type:"
						+ lesson.uint32_type.get());
			}
			//要把标签、html转换成正常的文本显示
			Spanned spanned = Html.fromHtml(lesson.string_name.get());
			holder.lessonNameText.setText(spanned.toString());
			
			String timestr = formatTimePlan(lesson);
			holder.liveTimeText.setText(timestr);
		}
		return convertView;
	}
	
	/**
	 * Open from 30 minutes before begin to 30 minutes after end, all in seconds: begin 72000 and
	 * end 75600 give 70200 through 77400 inclusive. A current lesson must exist, since its item is
	 * used without a null check.
	 */
	public boolean isCurLessonEnterable() {
		boolean bRet = false;
		PbCourseGeneral.CourseLessonItem lesson = getCurLessonItem();
		PbCourseGeneral.CourseTermTimeItem time = lesson.msg_timeplan.get();
		if (time == null) {
			return bRet;
		}
		
		long startEnterTime = time.uint64_time_begin.get();
		long endEnterTime = time.uint64_time_end.get();
		long currentSystemTime = KernelUtil.currentTimeMillis() / 1000;
		if ( currentSystemTime >= startEnterTime - 30 * 60 && currentSystemTime <= endEnterTime + 30 * 60) {
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * True only when the id is the current lesson, that lesson is among the loaded pages, and the
	 * clock is past 30 minutes before its begin. There is no upper time bound.
	 */
	public boolean isLivingLesson(int mLessonid) {
		boolean bret = false;
		if (getCurLesson() == mLessonid) { // 是当前课程
			for (int i = 0; i < fetcher.getCount(); i++) {
				PbCourseGeneral.CourseLessonItem lesson = fetcher.getItem(i);
				if ( lesson.uint32_id.get() == mLessonid) {
					if ( (lesson.msg_timeplan.uint64_time_begin.get() - 1800) * 1000 < KernelUtil.currentTimeMillis() ) {
						bret = true;
					} 
				}
			}
		}
		return bret;
	}
	
	/**
	 * Pushes the stored className into classSwitchLayout when that field is set.
	 */
	public void refreshClassName() {
		if (classSwitchLayout != null) {
			classSwitchLayout.setClassName(className);
		}
	}
	
	public void setDataFetcher(LessonItemsFetcher mFetcher) {
		fetcher = mFetcher;
	}
	
	/**
	 * Only the class name and type are stored. A null or blank name becomes the placeholder
	 * "测试班级", and then all rows are redrawn so row 0 picks up the change.
	 */
	public void setRefreshClassInfo( String mClassName, long endTime, long startTime, int mClassType, int mCurLesson) {
		
		className = mClassName;
		classType = mClassType;
		
		if (className == null || className.trim().equals("") ){
			className = "测试班级";
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Cached child views of one subcourse_list_item row, kept as that row's tag.
	 */
	private class ViewHolder {
		/* 上次上到什么 */
		ClassStateShowLayout classStateLayout;

		/* 切换班级 */
		ClassSwitchLayout classSwitch;

		/* 课程LinearLayout 更换课程的切换按钮 */
		LinearLayout lessonDetails;

		/* 课程状态 */
		ImageView lessonStatusImage;
		TextView lessonIdText;

		/* 课程名 */
		TextView lessonNameText;

		/* 设备状态 */
		ImageView liveStatusImage;

		/* 直播状态 */
		TextView liveStatusText;
		
		TextView liveTimeText;

	}
	
}
