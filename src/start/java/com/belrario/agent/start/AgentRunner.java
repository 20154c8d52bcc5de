package com.belrario.agent.start;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import agentserver.AgentServer;

/**
 * Runs the app under Robolectric against the agent server stand-in. The app's own httpclient
 * classes are used instead of the old copies in android-all, and the server stays outside the
 * sandbox so that one instance serves every screen.
 */
public class AgentRunner extends RobolectricTestRunner {

	private static AgentServer server;

	public AgentRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/**
	 * Starts the server on a free port the first time and points the app's BASIC_URL at it. The
	 * images and maps that the screens load from outside hosts go to it too, as their proxy, so
	 * that nothing leaves this machine (it answers them 404 and the placeholders show).
	 */
	public static synchronized AgentServer server() {
		if (server == null) {
			server = AgentServer.start(0);
			System.setProperty("agent.basic.url", server.url());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(server.url()).getPort()));
		}
		return server;
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		server();
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquirePackage("agentserver.")
				.build();
	}
}
