package com.aldelin.express.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.express.model.RegionItem;

import java.util.ArrayList;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CityActivity cityActivity;
    final ArrayList regions;

    CityItemClickListener(CityActivity cityactivity, ArrayList arraylist) {
        cityActivity = cityactivity;
        regions = arraylist;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Position indexes the list given at construction, so that list must match the adapter's
        // rows.
        String selectLocal = ((RegionItem) regions.get(position)).getName();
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

                Intent irt = new Intent();
                irt.putExtra("province", cityActivity.provinceName);
                irt.putExtra("city", cityActivity.cityName);
                irt.putExtra("county", cityActivity.districtName);
                // Result 0 is the only code LogisticsInfoActivity accepts for a destination.
                cityActivity.setResult(0, irt);
                cityActivity.finish();
                break;

            default:
                break;
        }
    }
}
