/*
 * Stand-in for Minecraft's block hit result (Fabric's class_3965); not the real thing.
 */
package net.minecraft;

/**
 * A ray that hit a block, or missed and ended at the block it reached.
 */
public final class class_3965 extends class_239 {
    private final class_2338 pos;
    private final boolean miss;

    public class_3965(class_243 location, class_2338 pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    @Override
    public class_240 method_17783() {
        return miss ? class_240.field_1333 : class_240.field_1332;
    }

    /** The block hit, or the one at the ray's end on a miss. */
    public class_2338 method_17777() {
        return pos;
    }
}
