/*
 * Samples this process's Java runtime and native heap memory, keeps the samples in a greenDAO
 * table, and draws the newest ones as a line chart. In onCreate the database objects are opened
 * and MemoryPollHandler gets its first message, which arrives after 500 ms. From then on the
 * handler samples, prunes rows older than RETENTION_MS, inserts the new row and posts itself again
 * one second later. A second handler on the main looper starts with the auto button and calls
 * updateChart every 500 ms until stop is pressed or the view is destroyed. updateChart reads the
 * stored rows back through loadRecords and the binding inflated in onCreateView.
 */
package app.listener;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.Counter;
import app.model.DaoMaster;
import app.model.DaoSession;
import app.ui.binding.MemoryBinding;

import cn.talbetor.greendao.RuntimeRecordDao;

import com.tellevo.base.TimedFragment;
import com.tellevo.file.R;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds two handlers. The poll loop lives from onCreate to onDestroy and writes records. The
 * redraw loop lives only while the view exists and reads them back.
 */
public class MemoryChartFragment extends TimedFragment
{
    /**
     * Inner, non-static class, so it reaches recordDao and sampleMemory through the enclosing
     * fragment. The no-argument Handler constructor binds it to the looper of the thread that
     * creates it, which is the thread running onCreate.
     */
    public class MemoryPollHandler extends Handler
    {
		// Weak reference so the handler does not keep the activity alive.
        public WeakReference<Activity> activityRef;

        public MemoryPollHandler(Activity aActivity)
        {
            super();
            activityRef = new WeakReference<Activity>(aActivity);
        }

		// Samples memory, prunes old records, stores the new one and reschedules itself.
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_INSERT)
            {
				// The activity is null if it was collected or the handler was built with null.
				// sampleMemory then returns null, and the loop ends because the repost sits inside
				// the non-null branch.
				Activity activity = activityRef !=null ? activityRef.get():null;
                long timeMs = System.currentTimeMillis();
                Counter counter = sampleMemory(MemoryChartFragment.this, activity);
                
                if (debugLog)
                {
                    timeMs = System.currentTimeMillis() - timeMs;
                    Log.i(TAG, "getMemory: " + timeMs);
                    // Restarts the stopwatch so the next log covers only the delete and insert.
                    timeMs = System.currentTimeMillis();
                }
                
                if (counter != null)
                {
                    try
                    {
                        QueryBuilder<Counter> q = recordDao.queryBuilder();
                        // Deletes rows whose Time is older than the new sample's parentId minus 30
                        // minutes. A sample taken at 10:45:00.000 removes everything before
                        // 10:15:00.000, so the table holds at most about 1,800 one-second samples.
                        q.where(RuntimeRecordDao.Properties.Time.lt(counter.parentId - RETENTION_MS));
                        // Runs as one SQL delete without detaching already loaded entities from
                        // the session.
                        q.buildDelete().executeDeleteWithoutDetachingEntities();
                        recordDao.insert(counter);
                    }
                    catch (Exception e)
                    {
                        // A database failure is only printed, and the loop still reschedules
                        // below, so one bad write does not stop polling.
                        e.printStackTrace();
                    }
                    if (debugLog)
                    {
                        timeMs = System.currentTimeMillis() - timeMs;
                        Log.i(TAG, "insert db: " + timeMs);
                    }
                    
					// Reposts only after a successful sample. After a null sample no more samples
					// are taken until the fragment is created again.
					sendEmptyMessageDelayed(MSG_INSERT,SECOND_MS);
					
                }
            }
        }
    }
    
    public static final String TAG = "MemoryFragment";
    
    /**
     * Turns on the millisecond timing logs in the poll handler and in updateChart.
     */
    public static boolean debugLog = false;
    /**
     * When true, updateChart animates the chart. Otherwise it posts an invalidate.
     */
    public static boolean animateChart = false;
    
    public static boolean paused = false;
    
    /**
     * Delay between two memory samples.
     */
    public static final long SECOND_MS = 1000;
    public static final int MSG_INSERT = 1;
    
    /**
     * 1024 × 1024. Every byte count is divided by this before it is logged or charted.
     */
    public final static int BYTES_PER_MB = 1048576;
    
    /**
     * Minute and second only, so x-axis labels repeat every hour.
     */
    public final static String TIME_PATTERN = "mm:ss";
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static final long RETENTION_MS = 30 * 60 * 1000L;
    
    /**
     * Seeded with the current time and used to pick stressMemory's allocation size.
     */
    public static final Random random = new Random(System.currentTimeMillis());
    
    public MemoryBinding binding;
    
    /**
     * Built in onCreate in dependency order and closed in onDestroy.
     */
    public DaoMaster.DevOpenHelper openHelper;
    public DaoMaster daoMaster;
    public SQLiteDatabase database;
    public DaoSession daoSession;
    public RuntimeRecordDao recordDao;
    
    /**
     * Default colors, replaced from resources in onCreate when an activity is attached.
     */
    public int javaColor = Color.RED;
    public int nativeColor = Color.CYAN;
    
    private MemoryPollHandler memoryPollHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

		// May be null. Then the colors keep their defaults and the open helper is given a null
		// context.
		Activity activity = getActivity();

        if (activity != null)
        {
            Resources resources = activity.getResources();
            javaColor = resources.getColor(R.color.mem_chart_java);
            nativeColor = resources.getColor(R.color.mem_chart_native);
        }
        
        openHelper = new DaoMaster.DevOpenHelper(activity, "memory_chart_db", null, 0);
        // The DAO chain must be complete before the first poll message arrives 500 ms later,
        // because the handler uses recordDao directly.
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        recordDao = daoSession.getRuntimeRecordDao();
        
        
        memoryPollHandler = new MemoryPollHandler(activity);
		// The first sample comes after 500 ms. Every later one comes SECOND_MS after the previous
		// insert.
		memoryPollHandler.sendEmptyMessageDelayed(MSG_INSERT, 500);
    }
    
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated with no parent and not attached; the fragment returns the root for the
        // framework to attach.
        binding = MemoryBinding.inflate(inflater, null, false);
        binding.refresh.setOnClickListener(v -> onRefreshClicked(v));
        binding.auto.setOnClickListener(v -> onStartClick(v));
        binding.stop.setOnClickListener(v -> onStopClick(v));
        binding.gc.setOnClickListener(MemoryChartFragment::forceGc);
        // The allocation runs on its own thread so the button does not block the main thread.
        binding.addmem.setOnClickListener((v) -> startAllocationThread(v));
        
        Description description = new Description();
        // Empty description text hides the chart's corner description label.
        description.setText("");
        
        binding.chartRuntime
                .setDescription(description);
        binding.chartRuntime .setNoDataText("You need to provide data for the chart.");
        
        binding.chartRuntime.setHighlightPerDragEnabled(true);
        
        binding.chartRuntime.setHighlightPerTapEnabled(true);
        
        binding.chartRuntime.setTouchEnabled(true);
        
        binding.chartRuntime.setDragEnabled(true);
        binding.chartRuntime.setScaleEnabled(true);
        
        binding.chartRuntime.setDrawGridBackground(false);
        
        binding.chartRuntime.setPinchZoom(true);
        
        
        binding.chartRuntime.setBackgroundColor(Color.LTGRAY);
        
        // Draws whatever rows exist at once. With no rows the chart keeps its no-data text.
        updateChart();
        
        return binding.getRoot();
    }
    
    public final void onRefreshClicked(View view)
    {
        updateChart();
    }
    
    public final void onStartClick(View view)
    {
		// Each tap posts one more what=0 message, and each one reschedules itself, so repeated
		// taps add parallel refresh chains. onStopClick removes all pending what=0 messages at
		// once.
		handler.sendEmptyMessageDelayed(0, 500);
    }
    
    public final void onStopClick(View view)
    {
		handler.removeMessages(0);
    }
    
    public static void forceGc(View view)
    {
        // Only asks the runtime to collect; it does not wait for memory to be freed.
        Runtime.getRuntime().gc();
    }
    
    public static void stressMemory()
    {
        // Picks a count in [90000, 149999]. Each UUID string has 36 characters, so the builder
        // reaches 3,240,000 to 5,399,964 characters before it becomes garbage.
        int count = 90000 + random.nextInt(60000);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++)
        {
            builder.append(UUID.randomUUID().toString());
        }

		// Count and length are joined with no separator. For example, count 90000 gives length
		// 3,240,000 and the log "900003240000".
		String log = "" + count + builder.length();
		
        Log.e(TAG, log);
    }
    
    public static void startAllocationThread(View view)
    {
		// A new thread per tap, so taps can overlap and raise the load further.
		new Thread(() -> stressMemory()).start();
    }
    
    
    /**
     * Bound to the main looper so it can touch the chart. It ignores msg.what, redraws and posts
     * itself again after 500 ms.
     */
    public final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            updateChart();
            sendEmptyMessageDelayed(0, 500);
        }
    };
    
    // Rebuilds the chart from the latest records and returns the axis maximum.
    public final float updateChart()
    {
        long timeMs = System.currentTimeMillis();
        // Up to the 60 newest rows, ordered oldest first, so x index 0 is the oldest point.
        List<Counter> records = loadRecords(60);
        
        if (debugLog)
        {
            timeMs = System.currentTimeMillis() - timeMs;
            Log.i(TAG, "getRecords: " + timeMs);
            timeMs = System.currentTimeMillis();
        }
        
        int count = records.size();
        // With no rows it returns the default axis maximum of 10 and leaves the chart as it is.
        if (count < 1)
        {
            return 10f;
        }
        
        if (binding.chartRuntime == null)
        {
            return 10f;
        }
        
        List<String> timeList = new ArrayList<>();
        
        // Builds one mm:ss label per record, by index, for the x-axis formatter below.
        for (int i = 0; i < count; i++)
        {
            Counter counter = records.get(i);
            Long time = counter.getParentId();
            LocalDateTime dateTime = toLocalDateTime(time);
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(TIME_PATTERN);
            if (dateTime != null)
            {
                dateTime.format(formatter);
            }
            timeList.add(formatTime(time));
        }


        // Floor for the axis maximum, so an almost empty process still gets a 10 MB scale.
        float maxValue = 10f;


        java.util.ArrayList<Entry> totalValues = new java.util.ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            // The random start value is always replaced, because count equals records.size() and
            // every index passes the check.
            float val = (float) (Math.random() * 25) + 50;
            if (i < records.size())
            {
                Counter counter = records.get(i);
                // Uses the larger of runtime total memory and native heap size. For example,
                // 268,435,456 bytes gives 256 MB, and maxValue keeps the largest across all rows.
                val = Math.max(counter.getStartTs(), counter.getMinValue()) * 1f / BYTES_PER_MB;
                maxValue = Math.max(maxValue, val);
            }
            totalValues.add(new Entry(i, val));
        }

        LineDataSet totalSet;

        totalSet = new LineDataSet(totalValues, "Total");

        totalSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        totalSet.setColor(Color.YELLOW);
        totalSet.setCircleColor(Color.WHITE);
        totalSet.setLineWidth(2f);
        totalSet.setCircleRadius(2f);
        totalSet.setFillAlpha(65);
        totalSet.setFillColor(Color.YELLOW);
        totalSet.setHighLightColor(Color.rgb(244, 117, 117));
        totalSet.setDrawCircleHole(true);
        totalSet.setCircleHoleColor(Color.YELLOW);
        totalSet.setDrawFilled(true);
        totalSet.setMode(LineDataSet.Mode.LINEAR);
        totalSet.setDrawCircles(true);
        totalSet.setDrawValues(false);

        java.util.ArrayList<Entry> javaValues = new java.util.ArrayList<>();

        for (int i = 0; i < count; i++)
        {
            float val = (float) (Math.random() * 50) + 450;
            if (i < records.size())
            {
                Counter counter = records.get(i);
                // Runtime total minus free, which is Java heap in use. 64 MB total and 24 MB free
                // plot as 40.
                val = (counter.getStartTs() - counter.getEndTs()) * 1f / BYTES_PER_MB;
            }
            javaValues.add(new Entry(i, val));
        }

        LineDataSet javaSet;

        javaSet = new LineDataSet(javaValues, "Java/Kotlin");

        javaSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        javaSet.setColor(Color.BLUE);
        javaSet.setCircleColor(Color.WHITE);
        javaSet.setLineWidth(2f);
        javaSet.setCircleRadius(3f);
        javaSet.setFillAlpha(65);
        javaSet.setFillColor(javaColor);
        javaSet.setDrawCircleHole(false);
        javaSet.setHighLightColor(Color.rgb(244, 117, 117));
        javaSet.setDrawFilled(true);
        javaSet.setMode(LineDataSet.Mode.LINEAR);
        javaSet.setDrawCircles(false);
        javaSet.setDrawValues(false);

        java.util.ArrayList<Entry> nativeValues = new java.util.ArrayList<>();

        for (int i = 0; i < count; i++)
        {
            float val = 0;
            if (i < records.size())
            {
                // maxValue holds the native bytes allocated, as set in readMemoryInfo.
                val = records.get(i).getMaxValue() * 1f / BYTES_PER_MB;
            }
            nativeValues.add(new Entry(i, val));
        }

        LineDataSet nativeSet;

        nativeSet = new LineDataSet(nativeValues, "Native");

        nativeSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        nativeSet.setColor(Color.RED);
        nativeSet.setCircleColor(Color.WHITE);
        nativeSet.setLineWidth(2f);
        nativeSet.setCircleRadius(3f);
        nativeSet.setFillAlpha(70);
        nativeSet.setFillColor(nativeColor);
        nativeSet.setDrawCircleHole(false);
        nativeSet.setHighLightColor(Color.rgb(244, 117, 117));
        nativeSet.setDrawFilled(true);
        nativeSet.setMode(LineDataSet.Mode.LINEAR);
        nativeSet.setDrawCircles(false);
        nativeSet.setDrawValues(false);

        java.util.ArrayList<Entry> nativeHeapValues = new java.util.ArrayList<>();

        for (int i = 0; i < count; i++)
        {
            float val = 0;
            if (i < records.size())
            {
                // minValue holds the native heap size, as set in readMemoryInfo.
                val = records.get(i).getMinValue() * 1f / BYTES_PER_MB;
            }
            nativeHeapValues.add(new Entry(i, val));
        }

        LineDataSet nativeHeapSet;

        nativeHeapSet = new LineDataSet(nativeHeapValues, "Native Heap");

        nativeHeapSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        nativeHeapSet.setColor(Color.BLUE);
        nativeHeapSet.setCircleColor(Color.WHITE);
        nativeHeapSet.setLineWidth(2f);
        nativeHeapSet.setCircleRadius(3f);
        nativeHeapSet.setFillAlpha(75);
        nativeHeapSet.setFillColor(Color.BLUE);
        nativeHeapSet.setHighLightColor(Color.rgb(244, 117, 117));
        nativeHeapSet.setDrawCircleHole(false);
        nativeHeapSet.setDrawFilled(true);
        nativeHeapSet.setMode(LineDataSet.Mode.LINEAR);

        nativeHeapSet.setDrawCircles(false);
        nativeHeapSet.setDrawValues(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        
        // Only the Java and native-allocated series are drawn. The total series still matters
        // because its loop sets maxValue.
        dataSets.add(javaSet);
        dataSets.add(nativeSet);
        
        LineData data = new LineData(dataSets);
        
        if (debugLog)
        {
            timeMs = System.currentTimeMillis() - timeMs;
            Log.i(TAG, "data calc: " + timeMs);
            timeMs = System.currentTimeMillis();
        }
        
        // Leaves 30 MB of headroom above the largest total, so 256 MB gives an axis top of 286.
        // Both axes use this value, so the two drawn series share one scale.
        float maxAxis = maxValue + 30;
        
        if (animateChart)
        {
            binding.chartRuntime.animateXY(500, 500);
            binding.chartRuntime.animateX(10);
        }
        
        Legend legend = binding.chartRuntime
                .getLegend();
        
        legend.setForm(Legend.LegendForm.LINE);
        
        legend.setTextSize(11f);
        
        legend.setTextColor(Color.WHITE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        
        XAxis xAxis = binding.chartRuntime.getXAxis();
        
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // Adds one x unit before the first entry, so the formatter can be asked for index -1.
        xAxis.setSpaceMin(1);
        
        
        xAxis.setValueFormatter(new ValueFormatter()
        {
            @Override
            public String getFormattedValue(float value)
            {
                // Fallback label built from the truncated index, used when the index has no
                // timestamp. With 60 labels this happens for -1 or 60.
                String defaultValue = text.MessageFormatter.concat("", (int) value);
                
                int index = (int) value;
                
                if (index < 0 || index >= timeList.size())
                {
                    return defaultValue;
                }
                
                return timeList.get(index);
            }
        });
        
        
        YAxis yAxisLeft = binding.chartRuntime.getAxisLeft();
        yAxisLeft.setTextColor(ColorTemplate.getHoloBlue());
        yAxisLeft.setAxisMaximum(maxAxis);
        yAxisLeft.setDrawGridLines(true);
        
        YAxis rightAxis = binding.chartRuntime.getAxisRight();
        rightAxis.setTextColor(Color.RED);
        rightAxis.setAxisMaximum(maxAxis);
        rightAxis.setDrawGridLines(false);
        
        binding.chartRuntime.setData(data);
        
        if (!animateChart)
        {
            // Without animation this requests a redraw so the new data shows.
            binding.chartRuntime.postInvalidate();
        }
        
        return maxAxis;
    }
    
    @Override
    public void onDestroy()
    {
        // Polling is stopped before the helper closes, so a pending message cannot insert into a
        // closed database.
        memoryPollHandler.removeMessages(MSG_INSERT);
        openHelper.close();
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView()
    {
        // The redraw loop uses binding, which belongs to the view, so it stops together with the
        // view.
        handler.removeMessages(0);
        super.onDestroyView();
    }
    
    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable  Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
    
    public final Counter readMemoryInfo(Context context)
    {
        // A null context gives a null record, and the caller then stops polling.
        if (context == null)
        {
            return null;
        }
        
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long usedMemory = totalMemory - freeMemory;
        long nativeAlloc = Debug.getNativeHeapAllocatedSize();
        long nativeSize = Debug.getNativeHeapSize();
        long nativeFree = Debug.getNativeHeapFreeSize();
        int p = runtime.availableProcessors();
        long maxMemory = runtime.maxMemory();

        ActivityManager am = context.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        // Without an ActivityManager, memoryInfo keeps its defaults.
        if (am != null)
        {
            am.getMemoryInfo(memoryInfo);
        }

        // Integer division truncates every figure to whole MB. For example, "RuntimeUsed: 40/64M
        // Native:30/48 18".
        String log =
                "RuntimeUsed: " + usedMemory / BYTES_PER_MB + "/" + totalMemory / BYTES_PER_MB + "M " +
                        "Native:" + nativeAlloc / BYTES_PER_MB + "/" + nativeSize / BYTES_PER_MB + " " + nativeFree / BYTES_PER_MB;

        Log.i(TAG, log);

        long now = System.currentTimeMillis();

        Counter record = new Counter();
        // Field mapping used by the chart and by pruning: parentId is the sample time in epoch ms,
        // startTs is runtime total, endTs is runtime free, minValue is native heap size, and
        // maxValue is native allocated bytes.
        record.parentId = now;
        record.startTs = totalMemory;
        record.endTs = freeMemory;
        record.minValue = nativeSize;
        record.maxValue = nativeAlloc;

        return record;
    }
    
    public final List<Counter> loadRecords(int limit)
    {
        QueryBuilder<Counter> query = recordDao.queryBuilder();
        // Newest first, with ties on Time broken by Id, so the limit keeps the most recent rows.
        query.orderDesc(RuntimeRecordDao.Properties.Time, RuntimeRecordDao.Properties.Id);
        // Rows stamped at or after the current time are left out.
        query.where(RuntimeRecordDao.Properties.Time.lt(System.currentTimeMillis()));

		query.limit(limit);

		List<Counter> list = query.list();
		
        // Reversed to oldest first, the order updateChart uses for x indices and labels.
        Collections.reverse(list);

        return list;
    }
    
    public static boolean isDebugLog()
    {
        return debugLog;
    }
    
    /**
     * Static accessors that forward to the given fragment's instance members.
     */
    public static RuntimeRecordDao getRecordDao(MemoryChartFragment memoryChartFragment)
    {
		return memoryChartFragment.recordDao;
    }
    
    public static Counter sampleMemory(MemoryChartFragment memoryChartFragment, Context context)
    {
        return memoryChartFragment.readMemoryInfo(context);
    }
    
	public static float refreshChart(MemoryChartFragment memoryChartFragment)
	{
		return memoryChartFragment.updateChart();
	}

    /**
     * A null timestamp gives an empty string. If toLocalDateTime yields null, for example for 0,
     * it falls back to SimpleDateFormat in the default zone. With 0 under a +05:30 offset that
     * gives "30:00".
     */
    public static String formatTime(Long timestamp)
    {
        if (timestamp == null)
        {
            return "";
        }

        String text = "";
        LocalDateTime dateTime = toLocalDateTime(timestamp);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(TIME_PATTERN);

        if (dateTime != null)
        {
            text = dateTime.format(formatter);
        }

        if (TextUtils.isEmpty(text))
        {
            Date date = new Date();
            date.setTime(timestamp);
            text = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(date);
        }

        return text;
    }

    /**
     * 0 returns null. A conversion failure, such as an unknown zone ID, is printed and also gives
     * null, and callers then fall back or skip.
     */
    public static LocalDateTime toLocalDateTime(long timestamp)
    {
        if (timestamp == 0)
        {
            return null;
        }

        LocalDateTime dateTime = null;
        try
        {
            dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.of(TimeZone.getDefault().getID()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return dateTime;
    }
}
