package scoring.main;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.App;
import app.SoundPlayer;
import app.selvebex.widget.NumberPicker;
import app.selvebex.widget.OnAlarmReceive;
import support.AppTestSupport;

import static org.junit.Assert.*;

/**
 * Briefing and walk-through (Stages_Briefing, OnAlarmReceive): the minutes picker, the
 * countdown on the looper clock, the AlarmManager alarm that brings the briefing back, and the
 * beeps.
 */
@RunWith(RobolectricTestRunner.class)
public class BriefingTest extends AppTestSupport {

    @Test
    public void walkthroughCountsDownBeepsAndItsAlarmReopensTheBriefing() throws Exception {
        Stages_Briefing briefing = openBriefing();
        assertEquals("Cada diana de papel con dos impactos; poppers deben caer.",
                ((TextView) briefing.findViewById(R.id.tvStage_briefing_procedures)).getText().toString());

        Dialog walk = openWalkthrough(briefing);
        NumberPicker minutes = walk.findViewById(R.id.tvStage_briefing_numberPicker);
        assertEquals(4, minutes.getCurrent());
        minutes.findViewById(R.id.decrement).performClick();
        long from = System.currentTimeMillis();
        walk.findViewById(R.id.dialog_button_start).performClick();
        SoundPool sounds = soundPool();

        // Three minutes: the alarm is for the last minute, two minutes from now.
        assertDue(walkthroughAlarm(), 120, from);
        from = System.currentTimeMillis();
        pass(125);
        assertTrue(text(walk).startsWith("00:55:"));
        assertTrue(Shadows.shadowOf(sounds).wasResourcePlayed(R.raw.beep_walkmin));
        ScheduledAlarm lastMinute = walkthroughAlarm();
        assertDue(lastMinute, 60, from);

        alarms().fireAlarm(lastMinute);
        ShadowLooper.idleMainLooper();
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Stages_Briefing.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        pass(60);
        assertEquals(briefing.getString(R.string.a_briefing_tiempo_de_walkthrough_agotado), text(walk));
        assertTrue(Shadows.shadowOf(sounds).wasResourcePlayed(R.raw.beep2));
        assertNull(walkthroughAlarm());

        // Closing keeps the minutes chosen; the briefing the alarm asked for offers them again.
        walk.findViewById(R.id.dialog_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, briefing.getSharedPreferences("WALKTHROUGTH", Context.MODE_PRIVATE).getInt("TimeWalkThrough", 0));
        Stages_Briefing again = (Stages_Briefing) startNext(back);
        NumberPicker offered = openWalkthrough(again).findViewById(R.id.tvStage_briefing_numberPicker);
        assertEquals(3, offered.getCurrent());
    }

    /** A one-minute walk-through has no last-minute warning: its alarm is for the end. */
    @Test
    public void oneMinuteWalkthroughAlarmsAtTheEndOnly() throws Exception {
        Stages_Briefing briefing = openBriefing();
        Dialog walk = openWalkthrough(briefing);
        NumberPicker minutes = walk.findViewById(R.id.tvStage_briefing_numberPicker);
        while (minutes.getCurrent() > 1) minutes.findViewById(R.id.decrement).performClick();
        long from = System.currentTimeMillis();
        walk.findViewById(R.id.dialog_button_start).performClick();
        SoundPool sounds = soundPool();

        assertDue(walkthroughAlarm(), 60, from);
        pass(61);
        assertEquals(briefing.getString(R.string.a_briefing_tiempo_de_walkthrough_agotado), text(walk));
        assertFalse(Shadows.shadowOf(sounds).wasResourcePlayed(R.raw.beep_walkmin));
        assertTrue(Shadows.shadowOf(sounds).wasResourcePlayed(R.raw.beep2));
    }

    /** Moves the looper clock on, running what falls due (the countdown ticks). */
    private static void pass(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Stages_Briefing openBriefing() {
        Stages stages = openStages("lfernandez", "RO1101");
        stages.findViewById(R.id.btn_stage_briefing).performClick();
        return (Stages_Briefing) startNext(Shadows.shadowOf(stages).getNextStartedActivity());
    }

    private static Dialog openWalkthrough(Stages_Briefing briefing) {
        briefing.findViewById(R.id.btn_walkthrough).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog walk) {
        return ((TextView) walk.findViewById(R.id.dialog_text)).getText().toString();
    }

    private static ShadowAlarmManager alarms() {
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The pending alarm that wakes OnAlarmReceive (the message polling has its own), or null. */
    private static ScheduledAlarm walkthroughAlarm() {
        for (ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent target = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (OnAlarmReceive.class.getName().equals(target.getComponent().getClassName())) return alarm;
        }
        return null;
    }

    /** The alarm is set on the wall clock, the given seconds after a moment between from and now. */
    private static void assertDue(ScheduledAlarm alarm, int seconds, long from) {
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime >= from + seconds * 1000L);
        assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + seconds * 1000L);
    }

    /** The sound pool the app's SoundPlayer plays its beeps on. */
    private static SoundPool soundPool() throws Exception {
        java.lang.reflect.Field field = SoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(App.getSoundPlayer());
    }
}
