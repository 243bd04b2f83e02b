/*
 * Stand-in for the LayaAir engine (not rebuilt here): the type of the runtime proxy that the
 * host hands to the engine.
 */
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
