/*
 * Builds a loading dialog entirely in its constructor: it inflates the layout, attaches an
 * animation to the icon, sets the layout as content and centers the window. Nothing else has to be
 * called before show().
 */
package com.aldelin.express.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.aldelin.express.R;

public class LoadingDialog extends Dialog {

    private Context context;

    private LayoutInflater inflater;

    public LoadingDialog(Context context) {
        // The loaddialog style supplies the window theme, so the look of the window depends on
        // that resource.
        super(context, R.style.loaddialog);
        this.context=context;
        // A tap outside the window dismisses the loading dialog.
        setCanceledOnTouchOutside(true);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout_* attributes on the layout's top view have no parent to
        // apply to.
        View layout = inflater.inflate(R.layout.dialog_loading, null);
        ImageView imageView = (ImageView)layout.findViewById(R.id.loading_icon);
        // The cast throws ClassCastException unless the anim resource's root element is a set.
        Animation animation = (AnimationSet) AnimationUtils.loadAnimation(context,R.anim.loading_anim);
        imageView.setAnimation(animation);
        animation.start();
        setContentView(layout);
        // Edits to the returned attributes only reach the window through the setAttributes call
        // below.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.dimAmount=0f; //设置背景不变暗
        getWindow().setAttributes(wmlp);
    }


}
