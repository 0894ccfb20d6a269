/*
 * Checks how BaseFragment hands visibility between child fragments, using TabSearchFragment
 * instances hosted in a bare FragmentActivity, and how WebiewFragment loads either a URL or HTML
 * text. The child test wires one parent to two children and switches between them through the
 * parent and through a child. It tracks curFragment and preFragment along the way and expects an
 * out-of-range index to throw.
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.quanotix.fragment.TabSearchFragment;
import com.quanotix.fragment.WebiewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /**
     * Builds a started activity whose only content is a FrameLayout with id 1, the container that
     * every fragment in these tests is added to.
     */
    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(1);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void parentSwitchesChildrenAndChildrenSwitchTheirSiblings() {
        FragmentActivity activity = host();
        BaseFragment parent = new TabSearchFragment();
        BaseFragment first = new TabSearchFragment();
        BaseFragment second = new TabSearchFragment();
        // commitNow attaches all three fragments at once, so they exist in the manager before any
        // show or hide call is made.
        activity.getSupportFragmentManager().beginTransaction().add(1, parent).add(1, first).add(1, second).commitNow();
        parent.initFragment();
        parent.listChildFragments.add(first);
        parent.listChildFragments.add(second);
        first.initParentFragment(parent);
        second.initParentFragment(parent);

        parent.showChildFragment(1);
        TestSupport.idle();
        assertTrue(first.isHidden());
        assertFalse(second.isHidden());

        // A child asking for index 0 shows its sibling and hides itself. This leaves curFragment
        // at 0 and preFragment at 1, the index that was showing before.
        second.showFragmentInParent(0);
        TestSupport.idle();
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());
        assertEquals(0, parent.curFragment);
        assertEquals(1, parent.preFragment);

        parent.gotoChildFragment(1);
        TestSupport.idle();
        assertTrue(first.isHidden());
        parent.backChildFragment(0);
        TestSupport.idle();
        assertFalse(first.isHidden());
        assertTrue(second.isHidden());

        // With two children, index 2 is out of range, and the catch block expects curFragment to
        // already hold 2 when the lookup throws.
        try {
            parent.showChildFragment(2);
            fail();
        } catch (IndexOutOfBoundsException expected) {
            assertEquals(2, parent.curFragment);
        }
    }

    @Test
    public void webFragmentLoadsAUrlOrHtmlText() {
        FragmentActivity activity = host();
        // The second argument picks the mode: true loads the string as a URL, while false passes
        // it to loadDataWithBaseURL as text/html. Text with a percent sign, a hash and Arabic
        // letters must arrive unchanged.
        WebiewFragment url = WebiewFragment.getNewInstance("file:///android_asset/BT_Docs/story.html", true);
        WebiewFragment html = WebiewFragment.getNewInstance("<p>Night 100% #1 \u0644\u064a\u0644</p>", false);
        activity.getSupportFragmentManager().beginTransaction().add(1, url).add(1, html).commitNow();
        assertEquals("file:///android_asset/BT_Docs/story.html", shadowOf(url.wbvHtmlPage).getLastLoadedUrl());
        assertEquals("<p>Night 100% #1 \u0644\u064a\u0644</p>", shadowOf(html.wbvHtmlPage).getLastLoadDataWithBaseURL().data);
        assertEquals("text/html", shadowOf(html.wbvHtmlPage).getLastLoadDataWithBaseURL().mimeType);
    }
}
