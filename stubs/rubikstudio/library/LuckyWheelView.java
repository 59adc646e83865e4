// Stand-in for rubikstudio's LuckyWheel (a library that no registry here serves): one segment per item, in its colour
// with its icon and text, item 1 clockwise from three o'clock. A start turns the wheel `round` times and on until the
// target item (counted from 1) stands at the top, then hands the listener that index.
package rubikstudio.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LuckyItem> items = new ArrayList<>();
    private int round;
    private LuckyRoundItemSelectedListener listener;

    /**
     * Unlike the library, which can take a pointer image and a centre image from XML attributes,
     * this stub reads none of its own attributes and draws only the segments, their text and their
     * icons.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        setRotation(0);
        animate().rotation(round * 360 + 270 - (index - 0.5f) * sweep)
                .setDuration(round * 1000L)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(() -> listener.LuckyRoundItemSelected(index))
                .start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float sweep = 360f / items.size(), radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        paint.setTextSize(radius / 6);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            paint.setColor(item.color);
            canvas.drawArc(-radius, -radius, radius, radius, i * sweep, sweep, true, paint);
            double middle = Math.toRadians((i + 0.5) * sweep);
            float cos = (float) Math.cos(middle) * radius, sin = (float) Math.sin(middle) * radius;
            paint.setColor(Color.WHITE);
            canvas.drawText(item.text, cos * 0.8f, sin * 0.8f, paint);
            Drawable icon = getContext().getDrawable(item.icon);
            int half = (int) (radius / 10), x = (int) (cos * 0.55f), y = (int) (sin * 0.55f);
            icon.setBounds(x - half, y - half, x + half, y + half);
            icon.draw(canvas);
        }
    }
}
