package com.quaberio.neckpets.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputHelper {
    /**
     * Cached from the first context passed in and reused for every later call, whatever context is
     * given then.
     */
    private static InputMethodManager inputManager=null;


    /**
     * Shows the soft input for the given target view, usually an EditText.
     *
     * @param context The context to operate in
     * @param target The view that should receive the input
     * @param flags Provides additional operating flags.
    **/
    public static void showSoftInput(Context context, View target, int flags){
        if (inputManager==null){
            inputManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // getSystemService may return null, in which case the request is silently skipped.
        if (inputManager!=null){
            inputManager.showSoftInput(target,flags);
        }
    }

    /**
     * Hides the soft input of the window the given view belongs to. 隐藏该视图所在窗口的软键盘。
     *
     * @param context The context to operate in
     * @param windowToken The view whose window token is used for the request
     * @param flags Provides additional operating flags.可以为HIDE_IMPLICIT_ONLY、HIDE_NOT_ALWAYS
     */
    public static void hideSoftInput(Context context, View windowToken, int flags){

        // A null context or view makes this a no-op.
        if (context != null && null != windowToken){
            if (inputManager==null){
                inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            inputManager.hideSoftInputFromWindow(windowToken.getWindowToken(), flags);
        }
    }
    
    /**
     * Does not use the cached manager. SHOW_FORCED keeps the keyboard up until it is hidden
     * explicitly.
     */
    public static void toggleSoftInput(Context context){
        InputMethodManager imm= (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm!=null){
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }
    }
}
