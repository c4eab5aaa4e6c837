// Stand-in for PickerView 1.x (com.bigkoo.pickerview): OptionsPopupWindow, a popup with linked option lists.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom popup: "取消" and "确定" over one list per level, each followed by its label. Picking a
 * first-level item fills the second list with its children; "确定" calls the listener with the
 * picked indexes and closes the popup.
 */
public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private final ListView list1;
    private final ListView list2;
    private final TextView label1;
    private final TextView label2;
    private ArrayList<String> options1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2 = new ArrayList<>();
    private boolean linkage;
    private int option1;
    private int option2;
    private int option3;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            if (listener != null) listener.onOptionsSelect(option1, option2, option3);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);

        // The levels appear as plain single-choice lists, where PickerView shows scrolling wheels,
        // so a choice here counts only once its item is tapped.
        LinearLayout lists = new LinearLayout(context);
        list1 = newList();
        list2 = newList();
        label1 = new TextView(context);
        label2 = new TextView(context);
        lists.addView(list1, new LinearLayout.LayoutParams(0, 600, 1));
        lists.addView(label1);
        lists.addView(list2, new LinearLayout.LayoutParams(0, 600, 1));
        lists.addView(label2);
        root.addView(lists);
        list1.setOnItemClickListener((parent, view, position, id) -> {
            if (position != option1 && linkage) option2 = 0;
            option1 = position;
            showOptions();
        });
        list2.setOnItemClickListener((parent, view, position, id) -> option2 = position);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
    }

    private ListView newList() {
        ListView list = new ListView(context);
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        return list;
    }

    /**
     * Two levels: options2.get(i) are the choices under options1.get(i). With linkage, picking
     * another first-level item resets the second level to its first item.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        this.options1 = options1;
        this.options2 = options2;
        this.linkage = linkage;
        showOptions();
    }

    /** The text after each list; an empty label is not shown. */
    public void setLabels(String label1, String label2, String label3) {
        // label3 is ignored, and option3 is only handed back as it was set: this stub has no third
        // level, unlike PickerView, whose picker and labels can cover three.
        this.label1.setText(label1);
        this.label1.setVisibility(label1 == null || label1.isEmpty() ? View.GONE : View.VISIBLE);
        this.label2.setText(label2);
        this.label2.setVisibility(label2 == null || label2.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        showOptions();
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private void showOptions() {
        list1.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, options1));
        if (option1 < options1.size()) list1.setItemChecked(option1, true);
        List<String> children = option1 < options2.size() ? options2.get(option1) : new ArrayList<String>();
        if (option2 >= children.size()) option2 = 0;
        list2.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, children));
        if (option2 < children.size()) list2.setItemChecked(option2, true);
    }
}
