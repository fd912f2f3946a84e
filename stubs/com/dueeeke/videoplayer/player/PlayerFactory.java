// Stand-in for DKPlayer's PlayerFactory (com.dueeeke.videoplayer.player): the kind of media player video views use.
package com.dueeeke.videoplayer.player;

public abstract class PlayerFactory {
}
