/*
 * Lets the user type an address, pick one of AMap's input suggestions and return its coordinates
 * to the caller. Each text change cancels the pending query. After a 500 ms pause, requestTips
 * starts an asynchronous Inputtips request limited to the city passed in the launching Intent.
 * tipsSearch points at the newest request or is null, and responses from any other request are
 * dropped. Choosing a tip with coordinates finishes with RESULT_OK and the result_lat, result_lng,
 * result_title and result_address extras.
 */
package com.chat.location.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import toast.ToastHelper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import adapter.TipAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索页：用 InputTips 实现输入联想
 */
public class LocationSearchActivity extends AppCompatActivity
        implements Inputtips.InputtipsListener {

    private EditText searchInput;
    private RecyclerView resultList;
    private TipAdapter adapter;

    private Inputtips tipsSearch;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSearch;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.SEARCH);

        city = getIntent().getStringExtra("city");
        initView();
    }

    private void initView() {
        findViewById(ViewIds.BACK).setOnClickListener(this::onBackClick);

        searchInput = findViewById(ViewIds.SEARCH_INPUT);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch);
                }
                // Clearing tipsSearch on every edit makes any request already in flight fail the
                // identity check in requestTips, so its late response is ignored.
                tipsSearch = null;
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    adapter.clear();
                    return;
                }
                // Each edit captures its own keyword. Typing "caf" then "cafe" within 500 ms
                // removes the first runnable, so only "cafe" is queried.
                pendingSearch = () -> requestTips(keyword);
                // 防抖：500ms
                handler.postDelayed(pendingSearch, 500);
            }
        });

        resultList = findViewById(ViewIds.RESULT_LIST);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TipAdapter(new ArrayList<>(), this::onTipSelected);
        resultList.setAdapter(adapter);

        // 输入框获取焦点
        searchInput.requestFocus();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTipSelected(Tip tip, int position) {
        // 把 tip 里的经纬度回传
        if (tip.getPoint() == null) {
            ToastHelper.getInstance().show(getString(StringRes.INVALID_LOCATION));
            return;
        }
        Intent data = new Intent();
        data.putExtra("result_lat", tip.getPoint().getLatitude());
        data.putExtra("result_lng", tip.getPoint().getLongitude());
        data.putExtra("result_title", tip.getName());
        data.putExtra("result_address", tip.getAddress());
        setResult(RESULT_OK, data);
        finish();
    }

    private void requestTips(String keyword) {
        InputtipsQuery query = new InputtipsQuery(keyword, city);
        // true：限制在 city 内；false：不限制
        query.setCityLimit(true);
        // A new Inputtips is built per request. Only the latest request's response fills the list.
        Inputtips search = tipsSearch = new Inputtips(this, query);
        search.setInputtipsListener((tips, rCode) -> {
            // Identity check: if a later edit or a newer request has replaced tipsSearch, this
            // response is discarded.
            if (search == tipsSearch) onGetInputtips(tips, rCode);
        });
        search.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> result, int rCode) {
        // A non-success code or a null list empties the results instead of keeping the old ones.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null) {
            adapter.setData(result);
        } else {
            adapter.clear();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops a request from starting after destroy, and nulling
        // tipsSearch makes any in-flight response fail the identity check.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        if (tipsSearch != null) {
            tipsSearch = null;
        }
    }
}
