// Stand-in for MaterialCab 0.1 (com.afollestad:material-cab, not served): a contextual bar, the Toolbar
// that the activity's ViewStub inflates, shown over the screen's own toolbar.
package com.afollestad.materialcab;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

public class MaterialCab {

    public interface Callback {
        boolean onCabCreated(MaterialCab cab, Menu menu);

        boolean onCabItemClicked(MenuItem item);

        boolean onCabFinished(MaterialCab cab);
    }

    private final AppCompatActivity activity;
    private final int attachToId;
    private int menuRes;
    private int closeDrawableRes;
    private int backgroundColor;
    private Toolbar toolbar;
    private Callback callback;
    private boolean active;

    public MaterialCab(AppCompatActivity activity, int attachToId) {
        this.activity = activity;
        this.attachToId = attachToId;
    }

    public MaterialCab setMenu(int menuRes) {
        this.menuRes = menuRes;
        return this;
    }

    public MaterialCab setCloseDrawableRes(int closeDrawableRes) {
        this.closeDrawableRes = closeDrawableRes;
        return this;
    }

    public MaterialCab setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public MaterialCab start(final Callback callback) {
        this.callback = callback;
        View view = activity.findViewById(attachToId);
        if (view instanceof ViewStub) {
            ((ViewStub) view).setInflatedId(attachToId);
            view = ((ViewStub) view).inflate();
        }
        toolbar = (Toolbar) view;
        toolbar.getMenu().clear();
        toolbar.inflateMenu(menuRes);
        toolbar.setNavigationIcon(closeDrawableRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return callback.onCabItemClicked(item);
            }
        });
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setVisibility(View.VISIBLE);
        active = callback.onCabCreated(this, toolbar.getMenu());
        return this;
    }

    public MaterialCab setTitle(CharSequence title) {
        toolbar.setTitle(title);
        return this;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * The bar always hides here, and onCabFinished's return is ignored; MaterialCab keeps the bar
     * shown when that callback returns false.
     */
    public void finish() {
        active = false;
        toolbar.setVisibility(View.GONE);
        callback.onCabFinished(this);
    }
}
