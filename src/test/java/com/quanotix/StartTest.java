package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.info.GlobalValue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: opens the manifest's launcher activity as a device would, prints what the main
 * screen shows and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensMainScreenWithCategoryPicker() throws Exception {
        TestSupport.freshDevice();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.quanotix");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        ShadowLooper.idleMainLooper();

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView categories = (ListView) picker.findViewById(R.id.lsvChooseLanguage);
        System.out.println("Main screen of " + activity.getClass().getSimpleName() + ", category picker:");
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            View row = categories.getAdapter().getView(i, null, categories);
            System.out.println("  " + ((TextView) row.findViewById(R.id.lblName)).getText());
        }
        assertEquals(2, categories.getAdapter().getCount());

        // The config is loaded, the four tabs are there, and Main is shown and highlighted.
        assertEquals(10, GlobalValue.listHtmlScreenInfo.size());
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.imgMainScreen).getParent();
        assertEquals(4, tabs.getChildCount());
        assertEquals(activity.getResources().getColor(R.color.color_button_blue),
                ((ColorDrawable) tabs.getChildAt(0).getBackground()).getColor());
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        assertFalse(fm.findFragmentById(R.id.fragmentMainScreen).isHidden());
        assertTrue(fm.findFragmentById(R.id.fragmentHtml1).isHidden());
        assertTrue(fm.findFragmentById(R.id.fragmentFavourites).isHidden());

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture of the main screen: " + png.getAbsolutePath());
    }
}
