package com.path.support;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.path.base.App;
import com.path.di.library.InjectViewProvider;

/**
 * An activity whose @Inject fields are filled before it is created and whose @InjectView fields
 * are filled each time its content view is set.
 */
public abstract class PDIActivity extends Activity implements InjectViewProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.injectMembers(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        App.injectViews(this, this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        App.injectViews(this, this);
    }

    /**
     * Looks the view up by its id name; the numeric id serves where the name is unknown.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T provideView(Class<T> expectedType, int id, String methodName, String variableName) {
        int resId = methodName == null ? 0 : getResources().getIdentifier(methodName, "id", getPackageName());
        View view = findViewById(resId != 0 ? resId : id);
        return expectedType.isInstance(view) ? (T) view : null;
    }
}
