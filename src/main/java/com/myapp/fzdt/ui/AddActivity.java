/*
 * Lets the user record one travel expense. Tapping a transport category sets the icon and name,
 * the date row opens a picker, and the Done menu saves an AccountBook row and closes the screen.
 * Views are bound in initView, then initData fills the date row with the current time and focuses
 * the amount field. The date row's text is the single source for the saved date and time, so the
 * picker callback and the save handler share it through dateView.
 */
package com.myapp.fzdt.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.myapp.fzdt.bean.AccountBook;
import com.myapp.fzdt.db.manager.DataManager;
import com.myapp.fzdt.datepicker.DateUtils;
import com.myapp.fzdt.datepicker.DatePickerDialog;
import com.zsl.lightning.R;

public class AddActivity extends BaseActivity implements View.OnClickListener{

    private ImageView iconView;
    private TextView nameView;
    private EditText descEdit;
    private EditText countEdit;
    private TextView dateView;
    /**
     * Toolbar text button from the shared layout, relabeled here as Done and made visible.
     */
    private TextView rightMenu;

    @Override
    public void initData() {
        dateView.setText(DateUtils.formatTime(System.currentTimeMillis(),true));
        countEdit.requestFocus();
    }

    @Override
    public void initView() {
        titleView.setText("记一笔");
        setBackIcon(R.drawable.ic_arrow_back_white_24dp);

        iconView = findView(R.id.iv_add_icon);
        nameView = findView(R.id.tx_add_name);

        descEdit = findView(R.id.et_add_desc);
        countEdit = findView(R.id.et_add_count);

        dateView = findView(R.id.tx_add_date);


        findView(R.id.tx__bus).setOnClickListener(this);
        findView(R.id.tx__subway).setOnClickListener(this);
        findView(R.id.tx__taxi).setOnClickListener(this);
        findView(R.id.tx__bite).setOnClickListener(this);
        findView(R.id.tx__train).setOnClickListener(this);
        findView(R.id.tx__plane).setOnClickListener(this);
        findView(R.id.tx__boat).setOnClickListener(this);
        findView(R.id.tx__other).setOnClickListener(this);
        dateView.setOnClickListener(this);

        rightMenu = findView(R.id.tvRightMenu);
        rightMenu.setText("完成");
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is whatever category label was tapped last, or the layout's initial
                // text if none was tapped.
                String name = nameView.getText().toString();
                String desc = descEdit.getText().toString();
                String countStr = countEdit.getText().toString();
                // Empty input, or a lone decimal point, is stored as 0.
                if(TextUtils.isEmpty(countStr) || ".".equals(countStr)){
                    countStr = "0.00";
                }
                // After the fallback, input such as "12.5" parses to 12.5, and ".5" also parses,
                // to 0.5.
                double cost = Double.parseDouble(countStr);
                String dateStr = dateView.getText().toString();
                //保存数据
                AccountBook accountBook = new AccountBook();
                accountBook.setName(name);
                accountBook.setDesc(desc);
                accountBook.setCount(cost);
                // The date row text is split at spaces: the part before the first space is stored
                // as the date and the part after it as the time, so the text must contain a space.
                accountBook.setDate(dateStr.split(" ")[0]);
                accountBook.setTime(dateStr.split(" ")[1]);
                // Creation time is stored separately in milliseconds and does not depend on the
                // chosen date.
                accountBook.setCreateTime(System.currentTimeMillis());
                // The row is inserted before finish, so the screen closes only after the DAO call
                // returns.
                DataManager.getInstance().getAccountBookDao().insert(accountBook);

                finish();
            }
        });
    }


    /**
     * Rebuilt on every tap of the date row, so it holds only the most recent dialog.
     */
    private DatePickerDialog datePicker;

    /**
     * 选择时间
     */
    private void showDatePicker() {
        // Bounds the picker from this fixed start up to the current moment.
        String beginDate = "2024年06月01日 00:00";
        String endDate = DateUtils.formatTime(System.currentTimeMillis(),true);
        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(long timestamp) {
                // The chosen timestamp is formatted the same way as the initial text, which keeps
                // it splittable by the save handler.
                String newDate = DateUtils.formatTime(timestamp,true);
                dateView.setText(newDate);
            }
        },beginDate,endDate);
        datePicker.setCancelable(true);
        datePicker.setCanShowPreciseTime(true);
        datePicker.setScrollLoop(true);
        datePicker.setCanShowAnim(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tx__bus:
                iconView.setImageResource(R.drawable.icon_bus);
                nameView.setText("公交");
                break;

            case R.id.tx__subway:
                iconView.setImageResource(R.drawable.icon_subway);
                nameView.setText("地铁");
                break;

            case R.id.tx__taxi:
                iconView.setImageResource(R.drawable.icon_taxi);
                nameView.setText("的士");
                break;

            case R.id.tx__bite:
                iconView.setImageResource(R.drawable.icon_bite);
                nameView.setText("单车");
                break;

            case R.id.tx__train:
                iconView.setImageResource(R.drawable.icon_train);
                nameView.setText("火车");
                break;

            case R.id.tx__plane:
                iconView.setImageResource(R.drawable.icon_plane);
                nameView.setText("飞机");
                break;

            case R.id.tx__boat:
                iconView.setImageResource(R.drawable.icon_boat);
                nameView.setText("船只");
                break;

            case R.id.tx__other:
                iconView.setImageResource(R.drawable.icon_other);
                nameView.setText("其他");
                break;
            case R.id.tx_add_date:
                showDatePicker();
                // A fresh dialog is built before show and is passed the current time, not the text
                // already in dateView.
                datePicker.show(DateUtils.formatTime(System.currentTimeMillis(),true));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }
}
