/*
 * Drives CityActivity's three-step region picker. Each tap records the chosen name at the current
 * level, and the tap at the last level returns province, city and county to the caller.
 */
package com.aldelin.express.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.express.model.RegionItem;

import java.util.ArrayList;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity cityActivity;
    /**
     * Must be the same list the adapter shows, because position indexes it directly and each
     * element is cast to RegionItem.
     */
    final ArrayList regions;

    CityItemClickListener(CityActivity activity, ArrayList regions) {
        cityActivity = activity;
        this.regions = regions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String selectLocal = ((RegionItem) regions.get(position)).getName();
        // The level and the chosen name change before loadList is called, so loadList runs with
        // the new level and the province or city already stored. At level 2 the tap ends the
        // picker instead of loading.
        switch (cityActivity.level) {
            case 0:
                cityActivity.level = 1;
                cityActivity.provinceLayout.setVisibility(View.VISIBLE);
                cityActivity.provinceName = selectLocal;
                cityActivity.provinceText.setText(cityActivity.provinceName);
                cityActivity.loadList();
                break;

            case 1:
                cityActivity.level = 2;
                cityActivity.cityName = selectLocal;
                cityActivity.cityLayout.setVisibility(View.VISIBLE);
                cityActivity.cityText.setText(cityActivity.cityName);
                cityActivity.loadList();
                break;

            case 2:
                cityActivity.districtName = selectLocal;

                Intent data = new Intent();
                data.putExtra("province", cityActivity.provinceName);
                data.putExtra("city", cityActivity.cityName);
                data.putExtra("county", cityActivity.districtName);
                // LogisticsInfoActivity's destination branch accepts only result code 0, and it
                // reads these three extras.
                cityActivity.setResult(0, data);
                cityActivity.finish();
                break;

            default:
                break;
        }
    }
}
