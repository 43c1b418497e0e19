package com.torlano.fizzup.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.torlano.fizzup.AccountTest;
import com.torlano.fizzup.controller.activity.GuideTour;
import com.torlano.fizzup.model.applicationState.ApplicationState;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.service.MemberRefreshService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import apiserver.ApiServer;

/** The app's start schedules the background member refresh; when it runs, the member comes from the server. */
@RunWith(RobolectricTestRunner.class)
public class MemberRefreshTest {

    @Before
    public void loggedIn() throws Exception {
        ApplicationState.sharedInstance().setAppMember(null);
        int port = ApiServer.start(0);
        AppSettings.configUrlApi("http://127.0.0.1:" + port + "/");
        AccountTest.signUpAsGuest();
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void scheduledRefreshBringsTheMemberFromTheServer() throws Exception {
        // The app's next start, with the member signed up
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GuideTour.class).setup();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);

        // Meanwhile the member changed on the server.
        int memberId = ApplicationState.sharedInstance().getAppMember().getIdentifier();
        ApiServer.members.get(memberId).addProperty("first_name", "Alex");

        // The alarm goes off: Android starts the service, which hands its work to the job scheduler.
        shadowOf(alarms).fireAlarm(alarm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MemberRefreshService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MemberRefreshService.class, started).create().startCommand(0, 1);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertTrue(jobs.getAllPendingJobs().stream().anyMatch(job -> job.getService().equals(started.getComponent())));

        // The job runs (Robolectric's scheduler doesn't run jobs): JobIntentService hands the work over on its worker thread.
        Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        MemberRefreshService service = Robolectric.buildService(MemberRefreshService.class).create().get();
        Future<Object> job = Executors.newSingleThreadExecutor().submit(() -> work.invoke(service, started));
        CoachConversationTest.await(() -> "Alex".equals(ApplicationState.sharedInstance().getAppMember().getName()));
        CoachConversationTest.await(job::isDone);
        job.get();
    }
}
