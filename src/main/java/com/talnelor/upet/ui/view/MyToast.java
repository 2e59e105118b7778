package com.talnelor.upet.ui.view;

import android.widget.Toast;

import com.talnelor.upet.MyApplication;

/**
 * A short toast over the application context, usable from any screen.
 */
public class MyToast {

    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
