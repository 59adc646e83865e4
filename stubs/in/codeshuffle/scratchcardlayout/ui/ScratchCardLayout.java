// Stand-in for codeshuffle's ScratchCardLayout (a library that no registry here serves): its children lie under a
// grey cover of GRID x GRID cells; while enabled, a finger clears the cells it passes and their neighbours. The
// listener hears the start, the share cleared in percent, and, once, that more than COMPLETE_PERCENT is cleared.
package in.codeshuffle.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import in.codeshuffle.scratchcardlayout.listener.ScratchListener;

import java.util.Arrays;

public class ScratchCardLayout extends FrameLayout {
    private static final int GRID = 10;
    private static final int COMPLETE_PERCENT = 60;
    private final boolean[] cleared = new boolean[GRID * GRID];
    private final Paint cover = new Paint();
    private ScratchListener listener;
    private boolean scratchEnabled = true;
    private boolean started;
    private boolean complete;

    /**
     * Unlike the library, which reads the cover drawable, scratch width and reveal percent from
     * XML attributes, this stub reads none of them: the cover is always a grey grid, the brush
     * always three cells wide, and completion always needs more than 60 percent.
     */
    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchEnabled(boolean scratchEnabled) {
        this.scratchEnabled = scratchEnabled;
    }

    public void resetScratch() {
        Arrays.fill(cleared, false);
        started = false;
        complete = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float width = getWidth() / (float) GRID, height = getHeight() / (float) GRID;
        for (int i = 0; i < cleared.length; i++) {
            if (!cleared[i]) {
                int column = i % GRID, row = i / GRID;
                canvas.drawRect(column * width, row * height, (column + 1) * width, (row + 1) * height, cover);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled || complete) {
            return false;
        }
        if (!started) {
            started = true;
            listener.onScratchStarted();
        }
        int column = (int) (event.getX() * GRID / getWidth()), row = (int) (event.getY() * GRID / getHeight());
        for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, GRID - 1); r++) {
            for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, GRID - 1); c++) {
                cleared[r * GRID + c] = true;
            }
        }
        int count = 0;
        for (boolean cell : cleared) {
            if (cell) count++;
        }
        int percent = count * 100 / cleared.length;
        invalidate();
        listener.onScratchProgress(this, percent);
        if (percent > COMPLETE_PERCENT) {
            complete = true;
            listener.onScratchComplete();
        }
        return true;
    }
}
