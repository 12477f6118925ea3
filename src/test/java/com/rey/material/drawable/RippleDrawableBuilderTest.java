/*
 * Robolectric tests that build drawables through RippleDrawableBuilder and read RippleDrawable's
 * private mask fields by reflection. They check that a shared corner radius and padding combine
 * with per-corner and per-side values in the order the setters were called.
 */
package com.rey.material.drawable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.rey.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RippleDrawableBuilderTest {

    /**
     * getDeclaredField looks only at the object's runtime class, so inherited fields are not
     * found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static float[] corners(RippleDrawable drawable) throws Exception {
        // The array holds two entries per corner, in the order top-left, top-right, bottom-right,
        // bottom-left, as the expected arrays below show.
        return (float[]) field(field(drawable, "mMask"), "cornerRadius");
    }

    @Test
    public void styledCornersAndPaddingReachTheDrawable() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rd_cornerRadius, "8px")
                .addAttribute(R.attr.rd_topLeftCornerRadius, "4px")
                .addAttribute(R.attr.rd_bottomLeftCornerRadius, "2px")
                .addAttribute(R.attr.rd_padding, "3px")
                .addAttribute(R.attr.rd_topPadding, "5px")
                .addAttribute(R.attr.rd_delayClick, "2")
                .build();
        RippleDrawable drawable = new RippleDrawableBuilder(RuntimeEnvironment.getApplication(), attrs, 0, 0).build();
        // The shared 8px radius applies to the top-right and bottom-right corners, while top-left
        // takes 4 and bottom-left takes 2. A delta of 0 requires an exact match.
        assertArrayEquals(new float[] {4, 4, 8, 8, 8, 8, 2, 2}, corners(drawable), 0);
        Object mask = field(drawable, "mMask");
        assertEquals(3, field(mask, "left"));
        // Shared padding of 3 applies to every side except the top, which rd_topPadding sets to 5.
        assertEquals(5, field(mask, "top"));
        assertEquals(3, field(mask, "right"));
        assertEquals(3, field(mask, "bottom"));
        assertEquals(2, drawable.getDelayClickType());
    }

    @Test
    public void aCornerSetBeforeTheSharedRadiusIsOverwritten() throws Exception {
        // The top-left value 4 is overwritten by the later cornerRadius(8), while bottom-right 6,
        // set afterwards, stays in the third pair.
        assertArrayEquals(new float[] {8, 8, 8, 8, 6, 6, 8, 8}, corners(new RippleDrawableBuilder().topLeftCornerRadius(4).cornerRadius(8)
                .bottomRightCornerRadius(6).build()), 0);
    }
}
