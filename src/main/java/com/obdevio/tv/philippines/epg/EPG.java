package com.obdevio.tv.philippines.epg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obdevio.tv.philippines.epg.data.EpgData;
import com.obdevio.tv.philippines.epg.model.EpgChannel;
import com.obdevio.tv.philippines.epg.model.EpgProgramme;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Timetable grid: a fixed channel column on the left, a time axis on top and one cell per
 * programme, scrollable both ways. Scroll offsets are kept in fields instead of View scrolling so
 * the fixed parts can be drawn without undoing the canvas translation.
 */
public class EPG extends View {

    /**
     * All sizes are in dp. dp() converts them on every use, at the current display density.
     */
    private static final int CHANNEL_WIDTH_DP = 120;
    private static final int TIME_BAR_HEIGHT_DP = 40;
    private static final int ROW_HEIGHT_DP = 64;
    private static final int HOUR_WIDTH_DP = 200;
    private static final int LOGO_SIZE_DP = 40;
    // After redraw(true) the current time sits this far right of the grid's left edge.
    private static final int NOW_OFFSET_DP = 50;
    /**
     * 3,600,000 ms. With HOUR_WIDTH_DP of 200, one hour takes 200dp of width.
     */
    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    // Logos are keyed by URL so a new EpgData with the same channels does not load them again.
    private final Map<String, Bitmap> logos = new HashMap<>();
    /**
     * URLs whose load has started. A URL is requested at most once for the life of this view, even
     * before its bitmap arrives.
     */
    private final Set<String> requestedLogos = new HashSet<>();

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private EpgClickListener listener;
    private EpgData data;
    private long minTime;
    private long maxTime;
    /**
     * Scroll offsets in pixels. scrollGridTo keeps them within 0..getMaxScrollX() and
     * 0..getMaxScrollY().
     */
    private int offsetX;
    private int offsetY;

    public EPG(Context context) {
        this(context, null);
    }

    public EPG(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, like any scrolling list.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector gives the distance as the previous position minus the current
                // one, so adding it moves the content with the finger.
                scrollGridTo(offsetX + (int) distanceX, offsetY + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocities are negated because the offsets grow against the finger's
                // direction. The bounds keep the fling inside the grid.
                scroller.fling(offsetX, offsetY, -(int) velocityX, -(int) velocityY,
                        0, getMaxScrollX(), 0, getMaxScrollY());
                // invalidate leads to computeScroll, which steps the fling one frame at a time.
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                handleTap(e.getX(), e.getY());
                return true;
            }
        });
        // Without this a slow tap turns into a long press and onSingleTapUp never comes.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setEPGClickListener(EpgClickListener listener) {
        this.listener = listener;
    }

    public void setEPGData(EpgData data) {
        this.data = data;
        computeExtent();
        // Clamps the old offsets to the limits of the new data.
        scrollGridTo(offsetX, offsetY);
    }

    /**
     * Recomputes the time extent and draws again; with animation it also jumps so the current
     * time is near the left edge of the grid.
     */
    public void redraw(boolean withAnimation) {
        computeExtent();
        int x = offsetX;
        if (withAnimation) {
            scroller.forceFinished(true);
            // At density 2, with now two hours after minTime, this gives 800 - 100 = 700px.
            x = Math.round(timeToX(System.currentTimeMillis())) - dp(NOW_OFFSET_DP);
        }
        // Clamping also invalidates, so this draws again in both cases.
        scrollGridTo(x, offsetY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the later events of the same gesture still arrive here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame of a fling goes through the same clamping as a drag.
            scrollGridTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll limits depend on the size, so the offsets are clamped again.
        scrollGridTo(offsetX, offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(33, 33, 33));
        if (data == null || !data.hasData()) {
            return;
        }
        // Rows that are partly hidden are drawn too. At density 2 a row is 128px, so offsetY 300
        // gives first row 2.
        int firstRow = Math.max(0, offsetY / dp(ROW_HEIGHT_DP));
        // Capped at the last channel, so a short list never indexes past the data.
        int lastRow = Math.min(data.getChannelCount() - 1,
                (offsetY + getHeight() - dp(TIME_BAR_HEIGHT_DP)) / dp(ROW_HEIGHT_DP));
        long now = System.currentTimeMillis();

        // Programme cells, clipped to the area right of the channels and below the time axis.
        canvas.save();
        canvas.clipRect(dp(CHANNEL_WIDTH_DP), dp(TIME_BAR_HEIGHT_DP), getWidth(), getHeight());
        for (int row = firstRow; row <= lastRow; row++) {
            for (EpgProgramme programme : data.getProgrammes(row)) {
                drawProgramme(canvas, row, programme, now);
            }
        }
        canvas.restore();

        // The axis is drawn after the cells, so the now-line lies on top of them.
        drawTimeBar(canvas, now);

        canvas.save();
        canvas.clipRect(0, dp(TIME_BAR_HEIGHT_DP), dp(CHANNEL_WIDTH_DP), getHeight());
        for (int row = firstRow; row <= lastRow; row++) {
            drawChannel(canvas, row);
        }
        canvas.restore();

        // The corner covers hour labels that scroll under the channel column.
        paint.setColor(Color.rgb(20, 20, 20));
        canvas.drawRect(0, 0, dp(CHANNEL_WIDTH_DP), dp(TIME_BAR_HEIGHT_DP), paint);
    }

    private void drawProgramme(Canvas canvas, int row, EpgProgramme programme, long now) {
        // Converts grid x to view x: subtract the scroll, then add the channel column width.
        int left = Math.round(timeToX(programme.getStart())) - offsetX + dp(CHANNEL_WIDTH_DP);
        int right = Math.round(timeToX(programme.getEnd())) - offsetX + dp(CHANNEL_WIDTH_DP);
        // Cells that lie fully outside the visible width are skipped.
        if (right <= dp(CHANNEL_WIDTH_DP) || left >= getWidth()) {
            return;
        }
        int top = rowTop(row);
        // A 1dp inset leaves a gap between neighbouring cells.
        rect.set(left + dp(1), top + dp(1), right - dp(1), top + dp(ROW_HEIGHT_DP) - dp(1));
        // Start is inclusive and end is exclusive, so a programme that ends exactly now is not on
        // air.
        boolean onAir = programme.getStart() <= now && now < programme.getEnd();
        paint.setColor(onAir ? Color.rgb(0, 121, 107) : Color.rgb(66, 66, 66));
        canvas.drawRect(rect, paint);

        canvas.save();
        canvas.clipRect(rect);
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(14));
        // The title starts at the visible part of the cell so it stays readable when scrolled.
        int textX = Math.max(rect.left, dp(CHANNEL_WIDTH_DP)) + dp(8);
        String title = programme.getTitle() == null ? "" : programme.getTitle();
        canvas.drawText(title, textX, rect.centerY() + dp(5), paint);
        canvas.restore();
    }

    private void drawTimeBar(Canvas canvas, long now) {
        paint.setColor(Color.rgb(20, 20, 20));
        canvas.drawRect(0, 0, getWidth(), dp(TIME_BAR_HEIGHT_DP), paint);

        canvas.save();
        canvas.clipRect(dp(CHANNEL_WIDTH_DP), 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        paint.setTextSize(dp(12));
        // Ticks start at the whole hour at or before minTime, in the default time zone. For
        // example, minTime 14:37 gives a first tick at 14:00, left of x = 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(minTime);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With no programmes, minTime equals maxTime, so a single tick is drawn.
        for (long hour = calendar.getTimeInMillis(); hour <= maxTime; hour += HOUR_MILLIS) {
            float x = timeToX(hour) - offsetX + dp(CHANNEL_WIDTH_DP);
            canvas.drawRect(x, dp(TIME_BAR_HEIGHT_DP) - dp(10), x + dp(1), dp(TIME_BAR_HEIGHT_DP), paint);
            canvas.drawText(hourFormat.format(new Date(hour)), x + dp(4), dp(24), paint);
        }
        // The current time line runs through the axis and every row.
        float nowX = timeToX(now) - offsetX + dp(CHANNEL_WIDTH_DP);
        paint.setColor(Color.rgb(255, 82, 82));
        canvas.drawRect(nowX, 0, nowX + dp(2), getHeight(), paint);
        canvas.restore();
    }

    private void drawChannel(Canvas canvas, int row) {
        EpgChannel channel = data.getChannel(row);
        int top = rowTop(row);
        paint.setColor(Color.rgb(20, 20, 20));
        canvas.drawRect(0, top, dp(CHANNEL_WIDTH_DP), top + dp(ROW_HEIGHT_DP), paint);

        // This centres the logo in the column: (120 - 40) / 2 = 40dp from the left.
        int logoLeft = (dp(CHANNEL_WIDTH_DP) - dp(LOGO_SIZE_DP)) / 2;
        int logoTop = top + dp(6);
        Bitmap logo = loadLogo(channel.getImage());
        // A recycled bitmap cannot be drawn, so it gets the grey placeholder instead.
        if (logo != null && !logo.isRecycled()) {
            // Fit the logo inside the square, keeping its aspect ratio.
            float scale = Math.min((float) dp(LOGO_SIZE_DP) / logo.getWidth(),
                    (float) dp(LOGO_SIZE_DP) / logo.getHeight());
            int w = Math.round(logo.getWidth() * scale);
            int h = Math.round(logo.getHeight() * scale);
            int x = logoLeft + (dp(LOGO_SIZE_DP) - w) / 2;
            int y = logoTop + (dp(LOGO_SIZE_DP) - h) / 2;
            rect.set(x, y, x + w, y + h);
            canvas.drawBitmap(logo, null, rect, paint);
        } else {
            paint.setColor(Color.GRAY);
            canvas.drawRect(logoLeft, logoTop, logoLeft + dp(LOGO_SIZE_DP), logoTop + dp(LOGO_SIZE_DP), paint);
        }

        canvas.save();
        canvas.clipRect(0, top, dp(CHANNEL_WIDTH_DP), top + dp(ROW_HEIGHT_DP));
        paint.setColor(Color.WHITE);
        paint.setTextSize(dp(12));
        String name = channel.getName() == null ? "" : channel.getName();
        // The baseline at 58dp puts the name below the logo, which ends at 46dp.
        canvas.drawText(name, dp(6), top + dp(58), paint);
        canvas.restore();
    }

    /** Returns the loaded logo, starting a single Glide load for a URL the first time it is seen. */
    private Bitmap loadLogo(final String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // add returns false for a URL that was already requested, so no second load is started.
        if (requestedLogos.add(url)) {
            Glide.with(getContext()).load(url).asBitmap()
                    .into(new SimpleTarget<Bitmap>(dp(LOGO_SIZE_DP), dp(LOGO_SIZE_DP)) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // When a listener is set, it handles the redraw instead of the view
                            // invalidating itself.
                            logos.put(url, resource);
                            if (listener != null) {
                                listener.onRedrawRequested();
                            } else {
                                invalidate();
                            }
                        }
                    });
        }
        return logos.get(url);
    }

    private void handleTap(float x, float y) {
        // Taps on the time axis are ignored.
        if (listener == null || data == null || y < dp(TIME_BAR_HEIGHT_DP)) {
            return;
        }
        // Example at density 2: y 200 with offsetY 100 gives (200 - 80 + 100) / 128 = 1.7, so row
        // 1.
        int row = (int) Math.floor((y - dp(TIME_BAR_HEIGHT_DP) + offsetY) / dp(ROW_HEIGHT_DP));
        // Taps in the empty space below the last channel report nothing.
        if (row < 0 || row >= data.getChannelCount()) {
            return;
        }
        if (x < dp(CHANNEL_WIDTH_DP)) {
            listener.onChannelClicked(row, data.getChannel(row));
            return;
        }
        // Converts view x back to grid x before mapping it to a time.
        long time = xToTime(x - dp(CHANNEL_WIDTH_DP) + offsetX);
        List<EpgProgramme> programmes = data.getProgrammes(row);
        for (int i = 0; i < programmes.size(); i++) {
            EpgProgramme programme = programmes.get(i);
            // The first programme that contains the time wins. A gap between programmes reports
            // nothing.
            if (programme.getStart() <= time && time < programme.getEnd()) {
                // i is the position in the row's list as EpgData holds it.
                listener.onProgrammeClicked(row, i, programme);
                return;
            }
        }
    }

    private void computeExtent() {
        // Starts as an inverted range so that any programme narrows it.
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;
        for (int row = 0; data != null && row < data.getChannelCount(); row++) {
            for (EpgProgramme programme : data.getProgrammes(row)) {
                minTime = Math.min(minTime, programme.getStart());
                maxTime = Math.max(maxTime, programme.getEnd());
            }
        }
        // With no programmes the axis is an empty range at the current time.
        if (minTime > maxTime) {
            minTime = maxTime = System.currentTimeMillis();
        }
    }

    private void scrollGridTo(int x, int y) {
        // The min is applied before the max, so content smaller than the view leaves the offset at
        // 0.
        offsetX = Math.max(0, Math.min(x, getMaxScrollX()));
        offsetY = Math.max(0, Math.min(y, getMaxScrollY()));
        invalidate();
    }

    private int getMaxScrollX() {
        int visible = Math.max(0, getWidth() - dp(CHANNEL_WIDTH_DP));
        // The content width is timeToX(maxTime). For example, six hours at density 2 is 2400px,
        // minus the visible width.
        return Math.max(0, Math.round(timeToX(maxTime)) - visible);
    }

    private int getMaxScrollY() {
        int rows = data == null ? 0 : data.getChannelCount();
        int visible = Math.max(0, getHeight() - dp(TIME_BAR_HEIGHT_DP));
        // For example, 10 rows at density 2 is 1280px, minus the visible height.
        return Math.max(0, rows * dp(ROW_HEIGHT_DP) - visible);
    }

    private int rowTop(int row) {
        // Row 0 starts just under the time axis, and scrolling moves the rows up.
        return dp(TIME_BAR_HEIGHT_DP) + row * dp(ROW_HEIGHT_DP) - offsetY;
    }

    /** Pixels from the start of the data (x = 0 at the earliest start, before scrolling). */
    private float timeToX(long time) {
        // This depends on minTime, so every position shifts whenever computeExtent changes it.
        return (time - minTime) * pixelsPerMilli();
    }

    private long xToTime(float x) {
        // floor rounds toward the earlier time, so a pixel maps to the instant at its left edge.
        return minTime + (long) Math.floor(x / pixelsPerMilli());
    }

    private float pixelsPerMilli() {
        // At density 1 this is 200 / 3,600,000, about 0.0000556 px per ms.
        return dp(HOUR_WIDTH_DP) / (float) HOUR_MILLIS;
    }

    private int dp(int value) {
        // Rounded: at density 1.5, 64dp becomes 96px and 1dp becomes 2px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

}
