package com.github.calberex.worldeditcuimulti.core.protocol;

import com.github.calberex.hoverlay.core.math.Vec2i;
import com.github.calberex.hoverlay.core.math.Vec3d;
import com.github.calberex.hoverlay.core.math.Vec3i;

import java.util.function.Function;

/**
 * Reads one raw CUI message: text fields joined by {@code |}, the first naming the message type.
 * Block coordinates, indices and heights are integers, radii and the grid spacing decimals.
 */
public final class CuiParser {

    private CuiParser() {
    }

    /**
     * Parses {@code raw} into its message.
     *
     * @throws CuiProtocolException for an unknown type or kind, a wrong field count or a field that
     *                              is no number
     */
    public static CuiMessage parse(String raw) throws CuiProtocolException {
        // The limit -1 keeps trailing empty fields, so "s|cuboid|" counts three fields.
        String[] f = raw.split("\\|", -1);
        return switch (f[0]) {
            case "s" -> {
                fields(raw, f, 2);
                SelectionKind kind = SelectionKind.of(f[1]);
                if (kind == null) {
                    throw new CuiProtocolException("unknown selection kind '" + f[1] + "': " + raw);
                }
                yield new CuiMessage.Shape(kind);
            }
            case "p" -> {
                fields(raw, f, 6);
                yield new CuiMessage.Point(integer(raw, f[1]), block(raw, f, 2), number(raw, f[5], Long::parseLong));
            }
            case "p2" -> {
                fields(raw, f, 5);
                yield new CuiMessage.Point2(integer(raw, f[1]), new Vec2i(integer(raw, f[2]), integer(raw, f[3])),
                        number(raw, f[4], Long::parseLong));
            }
            case "mm" -> {
                fields(raw, f, 3);
                yield new CuiMessage.MinMax(integer(raw, f[1]), integer(raw, f[2]));
            }
            case "e" -> {
                fields(raw, f, 5);
                int index = integer(raw, f[1]);
                if (index == 0) {
                    yield new CuiMessage.EllipsoidCenter(block(raw, f, 2));
                }
                if (index == 1) {
                    yield new CuiMessage.EllipsoidRadii(new Vec3d(decimal(raw, f[2]), decimal(raw, f[3]), decimal(raw, f[4])));
                }
                throw new CuiProtocolException("unknown ellipsoid field " + index + ": " + raw);
            }
            case "cyl" -> {
                fields(raw, f, 6);
                yield new CuiMessage.Cylinder(block(raw, f, 1), decimal(raw, f[4]), decimal(raw, f[5]));
            }
            case "poly" -> {
                fields(raw, f, 4);
                yield new CuiMessage.Face(integer(raw, f[1]), integer(raw, f[2]), integer(raw, f[3]));
            }
            case "grid" -> {
                fields(raw, f, 2);
                yield new CuiMessage.Grid(decimal(raw, f[1]));
            }
            default -> throw new CuiProtocolException("unknown message type '" + f[0] + "': " + raw);
        };
    }

    private static void fields(String raw, String[] f, int count) throws CuiProtocolException {
        if (f.length != count) {
            throw new CuiProtocolException("expected " + count + " fields, got " + f.length + ": " + raw);
        }
    }

    /** The block position in the three fields from {@code from}. */
    private static Vec3i block(String raw, String[] f, int from) throws CuiProtocolException {
        return new Vec3i(integer(raw, f[from]), integer(raw, f[from + 1]), integer(raw, f[from + 2]));
    }

    private static int integer(String raw, String field) throws CuiProtocolException {
        return number(raw, field, Integer::parseInt);
    }

    private static double decimal(String raw, String field) throws CuiProtocolException {
        double value = number(raw, field, Double::parseDouble);
        // Double.parseDouble reads "NaN" and "Infinity", which are no usable numbers here.
        if (!Double.isFinite(value)) {
            throw new CuiProtocolException("not a number: '" + field + "' in " + raw);
        }
        return value;
    }

    private static <T> T number(String raw, String field, Function<String, T> parser) throws CuiProtocolException {
        try {
            return parser.apply(field);
        } catch (NumberFormatException e) {
            throw new CuiProtocolException("not a number: '" + field + "' in " + raw);
        }
    }
}
