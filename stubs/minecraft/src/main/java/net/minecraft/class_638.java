/*
 * Stand-in for Minecraft's client world (Fabric's class_638); not the real thing: it holds the
 * blocks the host run put there.
 */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

/**
 * The world the player is in.
 */
public final class class_638 {
    private final Set<class_2338> blocks = new HashSet<>();
    private final int minY;
    private final int maxY;

    public class_638(int minY, int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    /** The lowest block y. */
    public int method_31607() {
        return minY;
    }

    /** The highest block y. */
    public int method_31600() {
        return maxY;
    }

    /** Host: puts a block at {@code pos}. */
    public void setBlock(class_2338 pos) {
        blocks.add(pos);
    }

    /**
     * The first block the ray meets, walking it block by block from its start; a miss when it
     * reaches its end first.
     */
    public class_3965 method_17742(class_3959 ray) {
        double[] from = {ray.start.field_1352, ray.start.field_1351, ray.start.field_1350};
        double[] delta = {ray.end.field_1352 - from[0], ray.end.field_1351 - from[1], ray.end.field_1350 - from[2]};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(from[a]);
            step[a] = delta[a] > 0 ? 1 : -1;
            double border = delta[a] > 0 ? cell[a] + 1 : cell[a];
            next[a] = delta[a] == 0 ? Double.POSITIVE_INFINITY : (border - from[a]) / delta[a];
        }
        double t = 0;
        while (t <= 1) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            if (blocks.contains(pos)) {
                return new class_3965(new class_243(from[0] + delta[0] * t, from[1] + delta[1] * t,
                        from[2] + delta[2] * t), pos, false);
            }
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[a];
            cell[a] += step[a];
            next[a] += step[a] / delta[a];
        }
        class_2338 endPos = new class_2338((int) Math.floor(ray.end.field_1352), (int) Math.floor(ray.end.field_1351),
                (int) Math.floor(ray.end.field_1350));
        return new class_3965(ray.end, endPos, true);
    }
}
