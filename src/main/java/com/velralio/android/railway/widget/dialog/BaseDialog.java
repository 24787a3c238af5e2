/*
 * Bottom-sheet style dialog base that inflates its layout only when data has been supplied, binds
 * views with ButterKnife, and hands the inflated view and data to the subclass to fill in. Data,
 * animation and tap-to-dismiss settings are read once in onCreate, so they must be set before the
 * dialog is first created; dismiss clears the data afterwards.
 */
package com.velralio.android.railway.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.velralio.android.railway.R;

abstract class BaseDialog<T> extends Dialog {

    /**
     * When true, a tap anywhere on the content view dismisses the dialog; it is read only in
     * onCreate.
     */
    private boolean dismissEnable;
    protected T t;
    protected View contentView;
    private Animation animation;

    BaseDialog(Context context) {
        super(context, R.style.dialog_bottom_full);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without data nothing is inflated or set as content, so showing the dialog before setData
        // leaves it with no view.
        if (t != null) {
            contentView = LayoutInflater.from(getContext())
                    .inflate(getLayoutResId(), null);
            // Binding comes before renderContentView so the subclass's annotated view fields are
            // filled when it renders.
            ButterKnife.bind(this, contentView);
            renderContentView(contentView, t);

            if (animation != null) {
                contentView.setAnimation(animation);
            }
            if (dismissEnable) {
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            setContentView(contentView);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the reference to the rendered data once the dialog is gone.
        setData(null);
    }

    public void setData(T t) {
        this.t = t;
    }

    protected abstract void renderContentView(View view, T data);

    protected abstract int getLayoutResId();

    void setAnimation(Animation animation) {
        this.animation = animation;
    }

    void setDismissEnable(boolean dismissEnable) {
        this.dismissEnable = dismissEnable;
    }
}
