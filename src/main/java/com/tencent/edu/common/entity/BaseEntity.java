package com.tencent.edu.common.entity;

import com.tencent.edu.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BaseEntity {
	private String TAG = "BaseEntity";

	public interface FieldOperator {
		public void onOperateField(Field field);
	}

	public BaseEntity() {
		// This runs before subclass field initializers, so any initializer in a subclass overrides
		// what init assigns.
		init();
	}

	/**
	 * 序列化本对象
	 * 
	 * @return String
	 */
	public String serialize() {
		return null;
	}

	/**
	 * 反序列化字符串到本对象
	 * 
	 * @param data
	 */
	public void deserialize(String data) {

	}

	/**
	 * 遍历内部的属性;
	 * 
	 * @param op
	 * @return
	 */
	protected boolean TravelsalFields(FieldOperator op) {
		// Only public instance fields are walked, inherited ones included. The first exception from op ends
		// the walk with false.
		Field[] fs = this.getClass().getFields();
		if (fs == null || fs.length == 0) {
			return false;
		}

		for (Field field : fs) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				op.onOperateField(field);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * 初始化，内部属性；
	 */
	protected void init() {
		final BaseEntity entity = this;
		this.TravelsalFields(new BaseEntity.FieldOperator() {
			@Override
			public void onOperateField(Field field) {
				try {
					// 处理数据
					Class<?> T = field.getType();
					if (T.isPrimitive()) {
						return; // 基本类型直接返回;
					}
					if (T == field.getDeclaringClass()) {
						return;
					}
					// This needs an accessible no-arg constructor. On failure the error is only
					// logged and the field keeps its value.
					Object fieldOBJ = T.newInstance();
					field.set(entity, fieldOBJ);
				} catch (Exception e) {
					LogUtils.d(BaseEntity.this.TAG, e.toString());
				}
			}
		});
	}
}
