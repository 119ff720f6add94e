/*
 * Draws a 5-pixel gray bar under each visible RecyclerView item except the last, spanning the
 * list's width inside its padding. getItemOffsets reserves 5 pixels below every item, and
 * onDrawOver paints into that space. Each bar follows its child's bottom margin and vertical
 * translation, so it moves with animated items.
 */
package com.alrotix.relax.main.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alrotix.relax.R;
import com.alrotix.relax.util.DisplayUtil;

public class ListViewDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint=new Paint();
    private Drawable mDrawable;
    public ListViewDecoration(){
        mPaint.setColor(DisplayUtil.getAppResources().getColor(R.color.gray));
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();//获取RecyclerView自身左边坐标
        final int right = parent.getWidth() - parent.getPaddingRight();//计算RecyclerView自身右边坐标
        final int childCount = parent.getChildCount();//计算RecyclerView自身包含的子项个数
        // The childCount-1 bound skips the last visible child; with zero or one child nothing is
        // drawn.
        for (int i = 0; i < childCount-1; i++) {//RecyclerView自身包含的子项逐个绘制间隔线
            final View child = parent.getChildAt(i);//获取每个子项View
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();//为子项View获取其在RecyclerView中的布局参数
            // E.g. child bottom 200, margin 4, translationY 2.6 gives top 207 and a bar down to
            // 212.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));//根据子项View及其布局参数，计算间隔线的绘制位置（左、顶、右、底）
            final int bottom = top + 5;//计算间隔线的厚度
            c.drawRect(left, top, right, bottom, mPaint);//绘制间隔线
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, so the space under the last item is reserved but left unpainted.
        outRect.set(0, 0, 0,5); //设置间隔线厚度
    }
}
