package app.ad.util;

/**
 * Unique ids from the time, a datacenter id, a worker id and a per-millisecond sequence.
 */
public final class IdGenerator {
    public final long datacenterId;
    public final long workerId;
    public long lastTime = -1L;
    public long sequence;

    public IdGenerator(long datacenterId, long workerId) {
        // Each id is masked to 5 bits (0–31), so 33 becomes 1.
        this.datacenterId = datacenterId & 31;
        this.workerId = workerId & 31;
    }

    public synchronized String nextId() {
        long now = System.currentTimeMillis();
        if (now == lastTime) {
            sequence = (sequence + 1) & 4095;
            if (sequence == 0) {
                // 4096 ids used in this millisecond: wait for the next one
                while (now <= lastTime) {
                    now = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0;
        }
        lastTime = now;
        // Time sits above bit 22, then two 5-bit ids, then the 12-bit sequence. For example,
        // datacenter 1, worker 2 and sequence 3 add 131072 + 8192 + 3 = 139267.
        return String.valueOf((now << 22) | (datacenterId << 17) | (workerId << 12) | sequence);
    }
}
