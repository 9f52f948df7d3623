// Stand-in for the city picker library (com.lljjcoder), which can't be had here: picks province, city and district from a small built-in region list in three list dialogs.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;

public class CityPickerView {

    // Each row: province, then "city:district,district,...". Municipalities have one city of the same name.
    private static final String[][] REGIONS = {
            {"北京市", "北京市:东城区,西城区,朝阳区,海淀区"},
            {"上海市", "上海市:黄浦区,徐汇区,静安区,浦东新区"},
            {"广东省", "广州市:天河区,越秀区,海珠区", "深圳市:福田区,南山区,罗湖区"},
            {"浙江省", "杭州市:西湖区,上城区,拱墅区", "宁波市:海曙区,江北区,鄞州区"},
    };

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i][0];
        }
        pick(provinces, config.province, new Picked() {
            @Override
            public void on(int p) {
                final String[] row = REGIONS[p];
                String[] cities = new String[row.length - 1];
                for (int i = 1; i < row.length; i++) {
                    cities[i - 1] = row[i].split(":")[0];
                }
                pick(cities, config.city, new Picked() {
                    @Override
                    public void on(final int c) {
                        final String[] districts = row[c + 1].split(":")[1].split(",");
                        pick(districts, config.district, new Picked() {
                            @Override
                            public void on(int d) {
                                listener.onSelected(new ProvinceBean(row[0]),
                                        new CityBean(row[c + 1].split(":")[0]),
                                        new DistrictBean(districts[d]));
                            }
                        });
                    }
                });
            }
        });
    }

    private interface Picked {
        void on(int index);
    }

    /** One list dialog, the current name checked; a pick closes it and moves on, back cancels. */
    private void pick(String[] names, String current, final Picked picked) {
        new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setSingleChoiceItems(names, Arrays.asList(names).indexOf(current), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        picked.on(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
