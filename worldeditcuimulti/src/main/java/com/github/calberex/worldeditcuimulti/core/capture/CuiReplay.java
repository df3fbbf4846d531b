package com.github.calberex.worldeditcuimulti.core.capture;

import com.github.calberex.worldeditcuimulti.core.protocol.CuiParser;
import com.github.calberex.worldeditcuimulti.core.protocol.CuiProtocolException;
import com.github.calberex.worldeditcuimulti.core.session.CuiSession;

import java.util.ArrayList;
import java.util.List;

/** Feeds a capture's lines into a session, as if they arrived again. */
public final class CuiReplay {

    /**
     * What a replay did.
     *
     * @param applied the lines that were parsed and applied
     * @param errors  one text per line that was skipped, naming its line number
     */
    public record Result(int applied, List<String> errors) {

        /** Whether every line was applied. */
        public boolean isClean() {
            return errors.isEmpty();
        }
    }

    private CuiReplay() {
    }

    /** Parses and applies each line in order; a malformed line is skipped and counted. */
    public static Result replay(List<String> lines, CuiSession session) {
        int applied = 0;
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            try {
                session.handle(CuiParser.parse(lines.get(i)));
                applied++;
            } catch (CuiProtocolException e) {
                errors.add("line " + (i + 1) + ": " + e.getMessage());
            }
        }
        return new Result(applied, List.copyOf(errors));
    }
}
