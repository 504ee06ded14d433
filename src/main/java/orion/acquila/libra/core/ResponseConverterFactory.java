/*
 * Retrofit converter factory whose creation and converter lookup both pass through opcode checks
 * against a modulus derived at run time. When the check for a response converter passes, it takes
 * the next converter Retrofit would use for the type and wraps it in an EmptyBodyConverter.
 */
package orion.acquila.libra.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ResponseConverterFactory extends Converter.Factory {


    public static Object create(int opcode, Object... args) {
        // A remainder other than 2 returns null, so getInstance can also return null.
        if (opcode % (0xf9edff39 ^ SeededRandom.getIntValue()) != 2) {
            return null;
        }

        return new ResponseConverterFactory();
    }

    private Object buildResponseConverter(int opcode, Object... args) {

        // Returning null tells Retrofit this factory does not handle the type, so Retrofit goes on
        // to the next factory.
        if (opcode % (0xf9edff39 ^ SeededRandom.getIntValue()) != 3) {
            return null;
        }

        Type type = (Type) args[0];
        Annotation[] annotations = (Annotation[]) args[1];
        Retrofit retrofit = (Retrofit) args[2];

        // Passing this as the skip-past factory makes Retrofit search only the factories
        // registered after this one, which keeps the lookup from choosing this factory again;
        // Retrofit throws IllegalArgumentException if none of them fits.
        Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(
                this,
                type,
                annotations
        );

        return new EmptyBodyConverter(this, next);
    }

    public static ResponseConverterFactory getInstance() {

        return (ResponseConverterFactory) create(114671);
    }

    public Object invoke(int opcode, Object... args) {

        return buildResponseConverter(opcode, args);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {

        return (Converter<ResponseBody, ?>) buildResponseConverter(104808, type, annotations, retrofit);
    }
}
