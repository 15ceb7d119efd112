package com.elnoren.mobile.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.fanzhou.util.QueryUtils;

/**
 * A person's row (layout item_person): a check mark for choosing, avatar, name, unit and an add
 * button, and two option buttons.
 */
public class PersonItemView extends LinearLayout {
    public TextView addButton;
    public View checkView;
    private ImageView avatar;
    private TextView name;
    private TextView unit;
    private View option1;
    private View option2;

    public PersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addButton = (TextView) findViewById(R.id.tv_add);
        checkView = findViewById(R.id.iv_check);
        avatar = (ImageView) findViewById(R.id.iv_avatar);
        name = (TextView) findViewById(R.id.tv_name);
        unit = (TextView) findViewById(R.id.tv_unit);
        option1 = findViewById(R.id.tv_option1);
        option2 = findViewById(R.id.tv_option2);
    }

    public void setSelect(boolean select) {
        checkView.setSelected(select);
    }

    /** A selectable row shows its check mark. */
    public void setSelectable(boolean selectable) {
        checkView.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    /** Binds the person; isAdd 1 marks one already added, whose add button is then disabled. */
    public void setPersonInfo(ContactPersonInfo personInfo, int isAdd) {
        name.setText(personInfo.getShowName(getContext()));
        unit.setText(personInfo.getSchoolname());
        QueryUtils.loadImage(getContext(), personInfo.getPic(), avatar, R.drawable.ic_group_head_item);
        addButton.setEnabled(isAdd != 1);
    }

    /** Shows or hides each of the two option buttons. */
    public void setShowOptions(boolean showOption1, boolean showOption2) {
        option1.setVisibility(showOption1 ? View.VISIBLE : View.GONE);
        option2.setVisibility(showOption2 ? View.VISIBLE : View.GONE);
    }
}
