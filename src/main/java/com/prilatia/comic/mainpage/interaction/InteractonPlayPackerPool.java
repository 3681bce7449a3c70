package com.prilatia.comic.mainpage.interaction;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Reuses packers whose play has finished instead of creating one per interaction.
 */
public class InteractonPlayPackerPool {

    private final List<InteractionPlayPacker> mPackers = new ArrayList<>();

    /** Returns a packer already playing the bean on the given line. */
    public InteractionPlayPacker getFreePacker(Context context, InteractionPlayBean interactionPlayBean, InteractionView interactionView, int line) {
        InteractionPlayPacker packer = null;
        for (int i = 0; i < mPackers.size(); i++) {
            if (mPackers.get(i).isFree()) {
                packer = mPackers.get(i);
                break;
            }
        }
        if (packer == null) {
            packer = new InteractionPlayPacker();
            mPackers.add(packer);
        }
        packer.start(context, interactionPlayBean, interactionView, line);
        return packer;
    }
}
