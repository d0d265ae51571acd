/*
 * Wraps an AlertDialog whose only content is a RecyclerView of constituencies. setUpDialog must
 * run first, because setData, showDialog and hideDialog all use the views and dialog it creates.
 * setData can come later, once the list has arrived.
 */
package com.galvania.news.election;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvania.news.R;

public class ConstituencyListDialog {

    Context mContext;
    Activity mActivity;

    View dialogContainer;
    AlertDialog dialog;
    AlertDialog.Builder builder;

    RecyclerView recyclerViewConstituencyList;

    public ConstituencyListDialog(Context context, Activity activity){
        this.mContext = context;
        this.mActivity = activity;
    }

    public void setUpDialog(){
        // A null root is passed because the dialog supplies the parent when setView attaches this
        // layout.
        dialogContainer = mActivity.getLayoutInflater().inflate(R.layout.layout_constituency_dialog, null);
        recyclerViewConstituencyList = dialogContainer
                .findViewById(R.id.recycler_view_constituency);

        // The MinWidth dialog theme stops the window from shrinking to the width of its content.
        builder = new AlertDialog.Builder(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        builder.setView(dialogContainer);
        dialog = builder.create();
    }

    /**
     * Gives the list its adapter, a vertical layout and dividers between rows. Before this call
     * the dialog can still be shown, with an empty list.
     */
    public void setData(ConstituencyListAdapter adapter){
        recyclerViewConstituencyList.setAdapter(adapter);
        recyclerViewConstituencyList.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewConstituencyList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    public void showDialog(){
        dialog.show();
    }

    public void hideDialog(){
        // dismiss closes the window but keeps the dialog, so showDialog can open it again.
        dialog.dismiss();
    }





}
