package app.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rule behind the ad chains: a OneShotTask ends at its first start or a final consume. */
@RunWith(RobolectricTestRunner.class)
public class OneShotTaskTest {

    static final class Log extends OneShotTask<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void process(String data, int flow) {
            calls.add(data + ":" + flow);
        }
    }

    @Test
    public void endsAfterFirstStart_orAfterFinalConsume() {
        // started once: later starts and consumes are ignored
        Log started = new Log();
        started.start();
        // The second start and the consume come after the task ended, so neither records.
        started.start();
        started.consume("a", 0);
        assertEquals(List.of("start"), started.calls);

        // consumes go through until one whose flows has low bit 1
        Log consumed = new Log();
        consumed.consume("a", 0);
        // 2 is binary 10, low bit 0: not final.
        consumed.consume("b", 2);
        // 3 has low bit 1: "c" is still recorded, then the task ends, so "d" and the later start
        // are dropped.
        consumed.consume("c", 3);
        consumed.consume("d", 0);
        consumed.start();
        assertEquals(List.of("a:0", "b:2", "c:3"), consumed.calls);
    }
}
