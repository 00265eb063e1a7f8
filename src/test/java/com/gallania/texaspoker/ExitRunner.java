package com.gallania.texaspoker;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

/**
 * Runs tests with System.exit, called by the app's classes that end the process, recorded in
 * {@link #exitStatus} instead of ending the JVM; the call returns and the code after it runs on.
 */
public class ExitRunner extends RobolectricTestRunner {
	/** Status of the last System.exit, or null; shared with the sandbox, which does not load this class anew. */
	public static volatile Integer exitStatus;
	private static final String[] EXITING = { "com.gallania.texaspoker.activity.MainMenuPaper",
			"com.gallania.texaspoker.activity.CrashActivity", "com.gallania.texaspoker.activity.ReLaunchActivity",
			"com.gallania.texaspoker.netstate.", "com.obreno.center.CrashHandler" };

	public ExitRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	public static void exit(int status) {
		exitStatus = status;
	}

	@Override
	protected Collection<Interceptor> findInterceptors() {
		List<Interceptor> list = new ArrayList<>(super.findInterceptors());
		list.add(new ExitInterceptor());
		return list;
	}

	/** Robolectric builds it again in each sandbox: public, with no arguments. */
	public static class ExitInterceptor extends Interceptor {
		public ExitInterceptor() {
			super(new MethodRef(System.class, "exit"));
		}

		@Override
		public Function<Object, Object> handle(MethodSignature signature) {
			return (theClass, value, params) -> {
				exit((Integer) params[0]);
				return null;
			};
		}

		@Override
		public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
			return MethodHandles.lookup().findStatic(ExitRunner.class, "exit", type);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		builder.doNotAcquireClass(ExitRunner.class);
		for (String name : EXITING) {
			builder.addInstrumentedPackage(name);
		}
		return builder.build();
	}
}
