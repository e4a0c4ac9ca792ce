// Stand-in for the VistaImage image engine's animation renderer type (engine not served).
package com.soltevio.vistaimage;

/** Draws an animated image for the engine; the app passes renderers through without calling them. */
public interface IRenderer {
}
