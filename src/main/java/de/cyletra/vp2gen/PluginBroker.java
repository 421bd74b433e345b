/*
 * Keeps a list of plugins, each wrapped in an Executor, and runs the ones that match a requested
 * timing and trigger. Callers set each one up as a chain: schedule(plugin) registers it, once() or
 * recurring() gives it a When, on/before/after picks a trigger and timing, and onlyIf adds
 * conditions. execute walks the list in order of registration and drops an executor at the first
 * failed check: timing, then trigger, then trigger state, then conditions. Single-shot executors
 * are removed after the pass. Every method except getRegisteredExecutors locks the shared list
 * before using it.
 */
package de.cyletra.vp2gen;

import de.cyletra.vp2gen.broker.condition.AbstractCondition;
import de.cyletra.vp2gen.broker.trigger.NSATrigger;
import de.cyletra.vp2gen.broker.trigger.StateTrigger;
import de.cyletra.vp2gen.broker.trigger.Trigger;
import de.cyletra.vp2gen.core.VideoPlayer;
import de.cyletra.vp2gen.model.meta.State;
import de.cyletra.vp2gen.plugin.AbstractPlugin;
import de.cyletra.vp2gen.plugin.PictureInPicturePlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PluginBroker {
    /**
     * Guarded by synchronizing on the list itself in every method here except
     * getRegisteredExecutors, which hands out the live list.
     */
    private final List<Executor> registeredExecutor = new ArrayList<>();

    /**
     * The executor is registered at once but has no When until once() or recurring() is called,
     * and internalExecute reads the When's fields, so the chain must reach one of them before the
     * next execute.
     */
    public Executor schedule(final AbstractPlugin plugin) {
        final Executor tempExecutor = new Executor(plugin);

        synchronized (registeredExecutor) {
            registeredExecutor.add(tempExecutor);
            return tempExecutor;
        }
    }

    public void removeExecutor(final AbstractPlugin plugin) {
        synchronized (registeredExecutor) {
            // Executor has no equals(), so match the registered executors by their plugin
            final Iterator<Executor> iterator = registeredExecutor.iterator();
            while (iterator.hasNext()) {
                // Uses identity and keeps iterating, so every executor scheduled for this plugin
                // instance is removed, not just the first.
                if (iterator.next().plugin == plugin) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The latch, if given, counts down once for each executor skipped for its timing, trigger,
     * trigger state or conditions, and once when a plugin that ran reports finished or aborted.
     */
    private void internalExecute(final CountDownLatch latch, final When.ConditionTime requestedConditionTime, final Trigger requestedTrigger, final VideoPlayer videoPlayer, final State state) {
        // Single-shot executors are only collected here and removed after the loop, because
        // removing from the list inside the for-each would throw ConcurrentModificationException.
        final List<Executor> completedExecutor = new ArrayList<>();
        final List<Object> returnErrors = new ArrayList<>();

        synchronized (registeredExecutor) {
            nextExecutor:
            for (final Executor executor : registeredExecutor) {

                final When when = executor.getWhen();

                // An executor that was never given on, before or after has no timing; it is
                // skipped without counting down the latch.
                if (when.conditionTime == null) {
                    continue;
                }

                if (!requestedConditionTime.equals(when.conditionTime)) { // executor not on the requested timing
                    if (latch != null) {
                        latch.countDown();
                    }

                    continue;
                }

                // compare requested trigger with stored executor trigger
                // OR
                // if the stored executor trigger is a NSATrigger
                final Trigger boundTrigger = when.getTrigger();
                // A bound NSATrigger matches any requested trigger, so an executor set up with
                // on(nsaTrigger) runs on every ON request whatever trigger is passed.
                if (!boundTrigger.equals(requestedTrigger) && !(boundTrigger instanceof NSATrigger)) {
                    if (latch != null) {
                        latch.countDown();
                    }

                    continue;
                }

                final AbstractPlugin plugin = executor.getPlugin();

                // State and conditions are checked only when a player is given; with a null
                // player, any executor that passes the timing and trigger checks runs.
                if (videoPlayer != null) {
                    // compare state on StateTrigger executions
                    if (boundTrigger instanceof StateTrigger && !((StateTrigger) boundTrigger).match(state)) {
                        if (latch != null) {
                            latch.countDown();
                        }

                        continue;
                    }

                    // Conditions are evaluated in order and stop at the first failure, so a
                    // stateful condition such as CallCountDividableBy only advances its count when
                    // every condition before it was met.
                    for (final AbstractCondition abstractCondition : when.getConditioner().getConditions()) {
                        // if this condition is not met then continue to the NEXT executor
                        if (!abstractCondition.isMet(state)) {
                            if (latch != null) {
                                latch.countDown();
                            }

                            continue nextExecutor;
                        }
                    }
                }

                if (latch != null) {
                    // Replaces any callback the plugin held, and the latch counts down for a run
                    // plugin only when it calls finished() or aborted().
                    plugin.setPluginExecutionCallback(new AbstractPlugin.PluginExecutionCallback() {
                        @Override
                        public void finished() {
                            latch.countDown();
                        }

                        @Override
                        public void aborted() {
                            latch.countDown();
                        }
                    });
                }

                // Runs while the list lock is held, so other threads calling schedule,
                // removeExecutor, terminate or execute wait until every matched plugin has
                // returned.
                plugin.execute(videoPlayer, state, executor.reason);

                returnErrors.addAll(plugin.consumeErrors());

                // A once() executor is dropped after the first execute whose checks it passes, not
                // after the first execute call.
                if (executor.isSingleExecutor()) {
                    completedExecutor.add(executor);
                }
            }

            for (final Executor tempCompletedExecutor : completedExecutor) {
                registeredExecutor.remove(tempCompletedExecutor);
            }
        }
    }

    /**
     * Example: three executors, all with a timing; one has the wrong timing and is skipped, and
     * two run. The skip counts down once and each run counts down when the plugin reports, so a
     * latch of 3 reaches zero.
     */
    public void execute(final CountDownLatch latch, final When.ConditionTime requestedConditionTime, final Trigger requestedTrigger, final VideoPlayer videoPlayer, final State state) {
        internalExecute(latch, requestedConditionTime, requestedTrigger, videoPlayer, state);
    }

    public void execute(final When.ConditionTime requestedConditionTime, final Trigger requestedTrigger, final VideoPlayer videoPlayer, final State state) {
        internalExecute(null, requestedConditionTime, requestedTrigger, videoPlayer, state);
    }

    /**
     * Each plugin is terminated and its executor's reference nulled before the list is cleared, so
     * the broker holds no plugins afterward.
     */
    public void terminate() {
        synchronized (registeredExecutor) {
            for (final Executor tempExecutor : registeredExecutor) {
                tempExecutor.terminate();
            }
            registeredExecutor.clear();
        }
    }

    public List<Executor> getRegisteredExecutors() {
        return registeredExecutor;
    }

    /**
     * Compares simple class names rather than Class objects, so a registered plugin of another
     * class with the same simple name also counts.
     */
    public boolean hasRegisteredClass(final Class<PictureInPicturePlugin> clazz) {
        final String simpleClassName = clazz.getSimpleName();
        synchronized (registeredExecutor) {
            for (final Executor executor : registeredExecutor) {
                final String tempSimpleName = executor.plugin.getClass().getSimpleName();
                if (simpleClassName.equals(tempSimpleName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static final class Executor {
        private boolean executeOne = false;
        private Object reason;
        private AbstractPlugin plugin;
        private When when;

        private Executor(final AbstractPlugin plugin) {
            this.plugin = plugin;
        }

        /**
         * executeOne is never reset, so once() followed by recurring() on the same executor leaves
         * it single-shot; each call also makes a new When, dropping the earlier trigger and
         * conditions.
         */
        public When once() {
            executeOne = true;
            when = new When();
            return when;
        }

        public When recurring() {
            when = new When();
            return when;
        }

        /**
         * The reason is passed unchanged to plugin.execute on every run and stays null unless set.
         */
        public Executor withReason(final Object reason) {
            this.reason = reason;
            return this;
        }

        boolean isSingleExecutor() {
            return executeOne;
        }

        When getWhen() {
            return when;
        }

        AbstractPlugin getPlugin() {
            return plugin;
        }

        private void terminate() {
            plugin.terminate();
            plugin = null;
        }
    }

    public static final class When {
        private ConditionTime conditionTime;
        private Conditioner conditioner;
        private Trigger trigger;

        private When() {

        }

        /**
         * Each of on, before and after overwrites the trigger and timing and starts a new
         * Conditioner, so calling another one discards conditions added earlier.
         */
        public Conditioner on(final Trigger trigger) {
            this.trigger = trigger;
            conditionTime = ConditionTime.ON;
            conditioner = new Conditioner();
            return conditioner;
        }

        public Trigger getTrigger() {
            return trigger;
        }

        public Conditioner before(final Trigger trigger) {
            this.trigger = trigger;
            conditionTime = ConditionTime.BEFORE;
            conditioner = new Conditioner();
            return conditioner;
        }

        public Conditioner after(final Trigger trigger) {
            this.trigger = trigger;
            conditionTime = ConditionTime.AFTER;
            conditioner = new Conditioner();
            return conditioner;
        }

        ConditionTime getConditionTime() {
            return conditionTime;
        }

        Conditioner getConditioner() {
            return conditioner;
        }

        public enum ConditionTime {
            BEFORE, ON, AFTER
        }
    }

    public static final class Conditioner {
        private final List<AbstractCondition> conditions = new ArrayList<>();

        private Conditioner() {

        }

        /**
         * Both overloads append, so repeated onlyIf calls add up and every listed condition must
         * hold for the executor to run.
         */
        public void onlyIf(final AbstractCondition... conditions) {
            Collections.addAll(this.conditions, conditions);
        }

        public void onlyIf(final List<AbstractCondition> conditions) {
            this.conditions.addAll(conditions);
        }

        List<AbstractCondition> getConditions() {
            return conditions;
        }
    }
}
