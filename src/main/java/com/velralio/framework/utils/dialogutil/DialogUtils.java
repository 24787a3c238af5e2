/*
 * Static helpers that build, configure and show NomalMessageDialog instances. Every overload
 * funnels into either the String-based showConfirmDialog or one of the info builders. Each builder
 * first checks whether the context is a finishing Activity and, if so, shows nothing; the confirm
 * variant then returns null. Info dialogs carry a single confirm button and can be closed with the
 * back key only when no listener is given. showNetworkUnavailableDialog uses the confirm path and
 * opens system settings when the positive button is pressed.
 */
package com.velralio.framework.utils.dialogutil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.velralio.framework.R;

public class DialogUtils
{
    // ******************************************确认Dialog**************************************************
    
    public static final NomalMessageDialog showConfirmDialog(Context context, String title, String message,
            int confirmText, int cancelText, DialogInterface.OnClickListener listener)
    {
        // An id of 0 or below means no text; the null string is then ignored by the dialog
        // setters, so that button stays hidden. The dialog from this overload is always
        // non-cancelable.
        String confirmStr = confirmText > 0 ? context.getString(confirmText) : null;
        String cancelStr = cancelText > 0 ? context.getString(cancelText) : null;
        
        return DialogUtils.showConfirmDialog(context, title, message, confirmStr, cancelStr, false, listener);
    }
    
    public static final NomalMessageDialog showConfirmDialog(Context context, String title, String message,
            int confirmText, int cancelText, boolean cancelable, DialogInterface.OnClickListener listener)
    {
        // Unlike the overload above, both ids are resolved unconditionally, so both must be valid
        // string resources.
        String confirmStr = context.getString(confirmText);
        String cancelStr = context.getString(cancelText);
        
        return DialogUtils.showConfirmDialog(context, title, message, confirmStr, cancelStr, cancelable, listener);
    }
    
    public static final NomalMessageDialog showConfirmDialog(Context context, String title, String message,
            DialogInterface.OnClickListener listener)
    {
        // Uses the framework's confirm and cancel strings and makes the dialog cancelable.
        return showConfirmDialog(context, title, message, context.getString(R.string.confirm),
                context.getString(R.string.cancel), true, listener);
    }
    
    /**
     * Confirm Dialog
     */
    public static final NomalMessageDialog showConfirmDialog(Context context, String title, String message,
            String confirmStr, String cancelStr, boolean cancelable, DialogInterface.OnClickListener listener)
    {
        // Showing a window over a finishing Activity is skipped. A context that is not an Activity
        // always gets the dialog.
        boolean issuing = false;
        if (context instanceof Activity)
        {
            if (((Activity)context).isFinishing())
                issuing = true;
        }
        
        if (!issuing)
        {
            NomalMessageDialog builder = new NomalMessageDialog(context);
            // With a null title the title area stays hidden; setTitle also ignores an empty
            // string.
            if (title != null)
            {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            
            // A null or empty text leaves that button hidden.
            builder.setPositiveText(confirmStr);
            
            builder.setNegativeText(cancelStr);
            builder.setListener(listener);
            
            builder.setCancelable(cancelable);
            builder.show();
            // Callers receive null when the Activity was finishing and must check for it before
            // touching the dialog.
            return builder;
        }
        else
            return null;
    }
    
    // ******************************************普通Dialog**************************************************
    
    public static void showInfo(Context context, String title, String message)
    {
        // No listener, so the dialog built below is cancelable with the back key.
        showInfo(context, title, message, null);
    }
    
    /**
     * Info Dialog
     */
    public static void showInfo(Context context, String title, String message, DialogInterface.OnClickListener listener)
    {
        boolean issuing = false;
        if (context instanceof Activity)
        {
            if (((Activity)context).isFinishing())
                issuing = true;
        }
        
        if (!issuing)
        {
            NomalMessageDialog builder = new NomalMessageDialog(context);
            if (title != null)
            {
                builder.setTitle(title);
            }
            builder.setMessage(message);
            
            builder.setPositiveText(context.getString(R.string.confirm));
            
            builder.setListener(listener);
            
            // With no listener the back key closes the dialog. With a listener the back key is
            // disabled, and the confirm button is the only default way out, which calls the
            // listener with BUTTON_POSITIVE.
            builder.setCancelable(listener == null);
            builder.show();
        }
    }
    
    public static void showInfo(Context context, int title, int message)
    {
        // -1 marks "no title". The message id is always resolved and must be a valid string
        // resource.
        if (title != -1)
        {
            showInfo(context, context.getString(title), context.getString(message));
        }
        else
        {
            showInfo(context, null, context.getString(message));
        }
        
    }
    
    /**
     * Info Dialog
     */
    public static void showInfo(Context context, int title, int message, DialogInterface.OnClickListener listener)
    {
        // Same as the String overload, except that it resolves the resource ids itself and treats
        // a title of -1 as no title.
        boolean issuing = false;
        if (context instanceof Activity)
        {
            if (((Activity)context).isFinishing())
                issuing = true;
        }
        
        if (!issuing)
        {
            NomalMessageDialog builder = new NomalMessageDialog(context);
            if (title != -1)
            {
                builder.setTitle(context.getString(title));
            }
            builder.setMessage(context.getString(message));
            
            builder.setPositiveText(context.getString(R.string.confirm));
            
            builder.setListener(listener);
            
            builder.setCancelable(listener == null);
            builder.show();
        }
        
    }
    
    /**
     * 显示网络不可用的警告提示框
     */
    public static void showNetworkUnavailableDialog(final Activity context)
    {
        // Goes through the int-id confirm overload, so the dialog is non-cancelable and shows
        // "network setting" and cancel buttons.
        showConfirmDialog(context, null, context.getString(R.string.network_unavailable_prompt),
                R.string.network_setting, R.string.cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1)
                    {
                        // Cancel needs no action here; NomalMessageDialog dismisses itself after
                        // this callback returns for either button.
                        if (arg1 == DialogInterface.BUTTON_POSITIVE)
                        {
                            Intent intent = null;
                            // Build.VERSION_CODES.HONEYCOMB 及以上
                            if (Build.VERSION.SDK_INT > 10)
                            {
                                intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                            }
                            else
                            {
                                intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            }
                            context.startActivity(intent);
                        }
                    }
                });
        
    }
    
}
