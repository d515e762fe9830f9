/*
 * Lists web links taken from MainActivity's data map under the "links" key. getPages turns the raw
 * list of maps into WebPage objects, dropping hidden ones, and the result goes to a
 * WebPagesAdapter. Tapping a row whose type is App opens its url with an ACTION_VIEW intent.
 * Tapping any other row starts WebViewActivity with the WebPage as the OBJECT_KEY extra. getPages
 * must run before setWebPages, because it replaces the webPages field that is handed over.
 */
package com.drarerix.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarerix.MainActivity;
import com.drarerix.R;
import com.drarerix.WebViewActivity;
import com.drarerix.adapters.WebPagesAdapter;
import com.drarerix.models.WebPage;
import com.drarerix.utils.ClickListener;
import com.drarerix.utils.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Map;

public class PagesFragment extends Fragment {
    private static final String TAG = "PagesFragment";

    private  String subCategory = "links";
    private RecyclerView recyclerView;
    ArrayList<WebPage> webPages;
    private WebPagesAdapter webPagesAdapter;
    int color;

    public PagesFragment(){

    }


    @SuppressLint("ValidFragment")
    public PagesFragment(int color) {
        this.color = color;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View localView = inflater.inflate(R.layout.fragment_recipies,container, false);
        recyclerView = localView.findViewById(R.id.dummyfrag_scrollableview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is kept in a field across view recreation, so only the first onCreateView
        // creates one.
        if (webPagesAdapter == null) {
            webPagesAdapter = new WebPagesAdapter(getActivity());
        }
        recyclerView.setAdapter(webPagesAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                WebPage webPage = webPagesAdapter.getItem(position);
              if (webPage != null) {
                  // Calling equalsIgnoreCase on the literal accepts a null type and any letter
                  // case, such as app or APP.
                  if ("App".equalsIgnoreCase(webPage.type)) {
                      openApp(getActivity(), webPage.url);
                  }else {
                      Intent i = new Intent(getActivity(), WebViewActivity.class);
                      i.putExtra("OBJECT_KEY", webPage);
                      startActivity(i);

                  }

              }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The host activity is cast to MainActivity. The raw value under "links" is passed on
        // unchecked, and getPages decides whether it is usable.
        getPages(((MainActivity)getActivity()).data.get(subCategory));
        webPagesAdapter.setWebPages(webPages);
        return localView;
    }

    /**
     * The string is parsed as a general URI and opened by whatever app handles it. Any exception
     * from parsing or from starting the activity, such as having no handler, is swallowed.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(packageName));
        context.startActivity(intent);
        }catch (Exception e) {

        }
    }


    private void getPages(Object pages) {
        webPages = new ArrayList<>();
        // A missing or non-list value leaves webPages as an empty list rather than null, so the
        // adapter shows no rows.
        if (!(pages instanceof ArrayList)) return;
        ArrayList<Map> pageMaps = (ArrayList<Map>) pages;
        Log.d(TAG,"onDataChange news=" +pageMaps);
        for (int i=0;i<pageMaps.size();i++) {
            WebPage webPage = new WebPage();
                Map pageMap = pageMaps.get(i);
            Log.d(TAG,"onDataChange newHashMap "+i+"="+pageMap);
            webPage.name = (String) pageMap.get("name");
            webPage.description = (String) pageMap.get("description");
            webPage.url = (String) pageMap.get("url");
            // If type is absent it is null; if it is not a String the cast throws. Any exception
            // in this block is swallowed, which leaves imageId at its default.
            try {
                webPage.type = (String) pageMap.get("type");
                webPage.imageId = WebPage.getIconByType(webPage.type);
            }catch (Exception e) {

            }
            try {
                // Only a String equal to "true", in any letter case, hides the page, and a missing
                // value gives false. A non-String value such as a Boolean throws
                // ClassCastException here, which is caught, so the page stays visible.
                webPage.hide = Boolean.parseBoolean((String) pageMap.get("hide"));
            }catch (Exception e) {

            }
            if (!webPage.hide) {
                webPages.add(webPage);
            }
        }
        Log.d(TAG,"onDataChange articles="+webPages);

    }

}
