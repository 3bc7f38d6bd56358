package com.pelmezo.myktv.activity;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's application under Robolectric (picked by name, Test + MyApp). The ActivityGroups'
 * LocalActivityManager launches ask, behind the SDK-sandbox flag, the package manager of
 * ActivityThread's system context, which Robolectric lacks: the flag is turned off.
 */
public class TestMyApp extends MyApp implements TestLifecycleApplication {
	@Override
	public void beforeTest(Method method) {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
	}
}
