/*
 * A horizontal container of up to three ListViews for moving down through category levels.
 * initView inflates the layout and hides all three lists, and setLevel then shows the lists up to
 * the chosen level. The other methods pick one list by level number and ignore or reject any level
 * above the current one. Configuring levels 2 and 3 therefore only works after setLevel has raised
 * the level.
 */
package com.tencent.edu.module.categorylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.edu.R;

public class ExpandLevelListView extends LinearLayout {
    private ListView mainListView;
    private ListView subListView;
    private ListView subSubListView;

    /**
     * Highest level currently enabled; it starts at 1, so only the first list accepts setup until
     * setLevel raises it.
     */
    private int level = 1;

    public final static int LEVEL_1 = 1;
    public final static int LEVEL_2 = 2;
    public final static int LEVEL_3 = 3;


    public ExpandLevelListView(Context context) {
        super(context);
        initView();
    }

    public ExpandLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * All three lists start GONE, so nothing shows, not even level 1, until setLevel runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_expandlevellistview, this);
        mainListView = (ListView) findViewById(R.id.maincategory);
        subListView = (ListView) findViewById(R.id.subcategory);
        subSubListView = (ListView) findViewById(R.id.subsubcategory);

        mainListView.setVisibility(View.GONE);
        subListView.setVisibility(View.GONE);
        subSubListView.setVisibility(View.GONE);
    }

    /**
     * Returns null for a level above the current one or outside 1 to 3.
     */
    public ListView getListView(int level) {
        if (level > this.level) {
            return null;
        }

        if (level == LEVEL_1) {
            return mainListView;
        } else if (level == LEVEL_2) {
            return subListView;
        } else if (level == LEVEL_3) {
            return subSubListView;
        }

        return null;
    }

    public void refreshListView(int level) {
        if (level > this.level) {
            return;
        }
    }

    /**
     * Returns false only for a level above the current one; a level below 1 passes that check and
     * returns true without setting any adapter.
     */
    public boolean setAdapter(int level, ListAdapter adapter) {
        if (level > this.level) {
            return false;
        }

        if (level == LEVEL_1) {
            mainListView.setAdapter(adapter);
        } else if (level == LEVEL_2) {
            subListView.setAdapter(adapter);
        } else if (level == LEVEL_3) {
            subSubListView.setAdapter(adapter);
        }

        return true;
    }

    /**
     * The value is stored before the range check, so a level above 3 is kept and lets later calls
     * pass their guard, but it changes no visibility. Lists are only made visible here and never
     * hidden, so setLevel(3) followed by setLevel(1) leaves all three shown.
     */
    public void setLevel(int level) {
        this.level = level;

        if (level > 3) {
            return;
        }

        if (this.level >= LEVEL_1) {
            mainListView.setVisibility(View.VISIBLE);
        }

        if (this.level >= LEVEL_2) {
            subListView.setVisibility(View.VISIBLE);
        }

        if (this.level == LEVEL_3) {
            subSubListView.setVisibility(View.VISIBLE);
        }
    }

    public boolean setOnItemClickListener(int level, AdapterView.OnItemClickListener listener) {
        if (level > this.level) {
            return false;
        }

        if (level == LEVEL_1) {
            mainListView.setOnItemClickListener(listener);
        } else if (level == LEVEL_2) {
            subListView.setOnItemClickListener(listener);
        } else if (level == LEVEL_3) {
            subSubListView.setOnItemClickListener(listener);
        }

        return true;
    }

    /**
     * Weight divides the row's spare width among the visible lists; with weights 1 and 2, the
     * second list gets two thirds of the spare space. The cast expects each list's parent in the
     * inflated layout to be a LinearLayout.
     */
    public void setWeight(int level, int weight) {
        if (level > this.level) {
            return;
        }

        if (level == LEVEL_1) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mainListView.getLayoutParams();
            layoutParams.weight = weight;
            // Setting the params again is what asks for a new layout; changing the field alone
            // would not trigger a relayout.
            mainListView.setLayoutParams(layoutParams);
        } else if (level == LEVEL_2) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) subListView.getLayoutParams();
            layoutParams.weight = weight;
            subListView.setLayoutParams(layoutParams);
        } else if (level == LEVEL_3) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) subSubListView.getLayoutParams();
            layoutParams.weight = weight;
            subSubListView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Gives one level's list a fixed pixel width, with the same level guard and the same step of
     * setting the params again as setWeight.
     */
    public void setWidth(int level, int width) {
        if (level > this.level) {
            return;
        }

        if (level == LEVEL_1) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) mainListView.getLayoutParams();
            layoutParams.width = width;
            mainListView.setLayoutParams(layoutParams);
        } else if (level == LEVEL_2) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) subListView.getLayoutParams();
            layoutParams.width = width;
            subListView.setLayoutParams(layoutParams);
        } else if (level == LEVEL_3) {
            LinearLayout.LayoutParams layoutParams = (LayoutParams) subSubListView.getLayoutParams();
            layoutParams.width = width;
            subSubListView.setLayoutParams(layoutParams);
        }
    }
}
