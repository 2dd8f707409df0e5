// Stand-in for the GPU filter library's surface renderer type (com.ox, not served).
package com.ox.gl.view;

public interface SurfaceRenderer {
}
