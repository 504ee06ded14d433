/*
 * Holds one string that Moshi maps to and from the JSON key KernelFormat. The getter and setter go
 * through dispatch, whose branch is picked by id modulo a seed-derived value.
 */
package orion.acquila.libra.core;

import com.squareup.moshi.Json;

public class KernelFormatInfo {

    private Object dispatch(final int id, final Object... args){

        switch (id % (EnvironmentSeed.getSeedInt() ^ 0xf9edff39)) {
            case 1:

                return this.kernelFormat;
            case 2:

                this.kernelFormat = ( String) args[0];

                break;
        }
        return null;
    }
    public Object invoke(final int id, final Object... args) {return dispatch(id, args);}
    public String getKernelFormat() { return (String) dispatch(77680, new Object[0]); }
    public void setKernelFormat(final String str) {dispatch(14798, new Object[]{str});}

    @Json(name = "KernelFormat")
    private String kernelFormat;
}
