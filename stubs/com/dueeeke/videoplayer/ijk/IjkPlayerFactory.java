// Stand-in for DKPlayer's IjkPlayerFactory (com.dueeeke.videoplayer.ijk): selects the IJK player (here no native
// player is loaded; the factory is only configuration).
package com.dueeeke.videoplayer.ijk;

import com.dueeeke.videoplayer.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
