package com.path.di;

import com.path.di.library.DIMaster;
import com.path.di.library.IdBasedDIAgent;
import com.path.di.library.util.IdBasedInjectorMap;

import org.junit.Test;

import javax.inject.Inject;
import javax.inject.Singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

/**
 * The injector asks an id-based agent first, under whatever names the agent uses, then the
 * modules, and builds the other classes by reflection.
 */
public class DIMasterTest {
    public static class Clock { }

    @Singleton
    public static class Session {
        @Inject Clock clock;
    }

    public interface Greeter { }

    public static class Screen {
        @Inject Session session;
        @Inject Clock clock;
        @Inject Greeter greeter;
    }

    /** Binds Greeter, which reflection cannot build. */
    public static class Module {
        final Greeter greeter = new Greeter() { };

        public Greeter greeter() {
            return greeter;
        }
    }

    /** Answers for id 0 (Clock) under the agents' other names getIds and getById. */
    static class ClockAgent implements IdBasedDIAgent {
        final Clock clock = new Clock();

        @Override
        public int[] getIds() {
            return new int[] {0};
        }

        @Override
        public <T> T getById(int id) {
            return (T) clock;
        }
    }

    @Test
    public void idBasedAgentFirstThenReflection() {
        ClockAgent agent = new ClockAgent();
        DIMaster master = new DIMaster(new IdBasedInjectorMap(new Class[] {Clock.class}, new IdBasedDIAgent[] {agent}, 1));
        Module module = new Module();
        master.addModule(module);

        Screen first = master.get(Screen.class);
        Screen second = master.get(Screen.class);

        assertSame(agent.clock, first.clock);
        assertSame(agent.clock, first.session.clock);
        assertNotSame(first, second);
        assertSame(first.session, second.session);
        assertSame(module.greeter, first.greeter);
        assertEquals(Clock.class, master.get(Clock.class).getClass());
    }
}
