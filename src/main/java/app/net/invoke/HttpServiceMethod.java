/*
 * Sends one proxied service call through the pipeline and turns the raw HTTP response into the
 * declared return value. invoke resolves the call context, opens an executor scope, lets an
 * optional customizer edit the request, sends it through newCall and wraps the reply in a decoded
 * handle. handleResponse runs checkResponse first, so a failing status throws before any body is
 * read. adaptResponse or readResponseBody then picks a wrapper or a raw body form by the requested
 * type. writeBody is a separate step that turns a body argument into request content.
 */
package app.net.invoke;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.function.Consumer;

import com.azure.core.implementation.ReflectionSerializable;
import com.azure.core.implementation.ImplUtils;
import com.azure.core.implementation.TypeUtil;

import com.azure.core.http.HttpMethod;
import com.azure.core.http.HttpPipeline;
import com.azure.core.http.HttpRequest;
import com.azure.core.http.HttpResponse;

import com.azure.core.http.rest.RequestOptions;
import com.azure.core.http.rest.Response;
import com.azure.core.http.rest.StreamResponse;

import documents.IoUtils;

import com.azure.json.JsonSerializable;

import com.azure.core.util.serializer.SerializerAdapter;
import com.azure.core.util.serializer.SerializerEncoding;

import com.azure.core.util.Base64Url;
import com.azure.core.util.Context;
import com.azure.core.util.BinaryData;

import com.azure.core.implementation.serializer.HttpResponseDecoder;

public class HttpServiceMethod extends BaseServiceMethod {
   public HttpServiceMethod(HttpPipeline config, SerializerAdapter serializer, CallFactory callFactory) {
      super(config, serializer, callFactory);
   }

   @Override
   public Object invoke(
      Object proxy, Method method, RequestOptions hook, EnumSet<RequestFlag> flags, Consumer<HttpRequest> customizer, RequestFactory requestFactory, HttpRequest request, Context metadata
   ) {
      // The same resolved context starts the scope and sends the request.
      Context resolved = this.resolveMetadata(requestFactory, metadata);
      try {
         AutoCloseable scope = this.executor.start(resolved);
         Object result;
         try {
            // The customizer runs only when request options were also given.
            if (hook != null && customizer != null) {
               customizer.accept(request);
            }

            // A non-null body is replaced with what UploadResult.toBody builds from the request,
            // and a request without a body goes out unchanged.
            if (request.getBody() != null) {
               request.setBody(UploadResult.toBody(request));
            }

            HttpResponse call = this.newCall(request, resolved);
            HttpResponseDecoder.HttpDecodedResponse handle = this.caller.createHandle(call, requestFactory);
            handle.state.ensureOpen();
            result = this.handleResponse(handle, requestFactory, requestFactory.getReturnType(), resolved, hook, flags);
         } catch (Throwable failure) {
            if (scope != null) {
               try {
                  IoUtils.close(scope);
               } catch (Throwable suppressed) {
                  failure.addSuppressed(suppressed);
               }
            }

            throw failure;
         }

         if (scope != null) {
            IoUtils.close(scope);
         }

         return result;
      } catch (Exception e) {
         // Checked exceptions reach the caller through sneakyThrow without being declared, and the
         // throw null below only gives the compiler a path that ends the method.
         ImplUtils.sneakyThrow(e);
         // sneakyThrow never returns
         throw null;
      }
   }

   /**
    * A null value leaves the body unset. The checks run in order, so a serializable message or
    * raw-body type wins over the JSON flag, and the JSON flag wins over the byte[], String and
    * ByteBuffer cases.
    */
   @Override
   public void writeBody(DigitChecks body, SerializerAdapter serializer) throws IOException {
      boolean json = body.isJsonBody();
      HttpRequest request = body.getRequest();
      Object value = body.getValue();
      if (value == null) {
         return;
      }

      if (ReflectionSerializable.isMessage(value.getClass())) {
         request.setBody(ReflectionSerializable.messageBytes((JsonSerializable)value));
      } else if (ReflectionSerializable.isRawBody(value.getClass())) {
         request.setBody(BinaryData.create(ReflectionSerializable.rawBody(value)));
      } else if (json) {
         request.setBody(serializer.serialize(value, SerializerEncoding.JSON));
      } else if (value instanceof byte[]) {
         request.setBody((byte[])value);
      } else if (value instanceof String) {
         String text = (String)value;
         // An empty string sets no body at all rather than a zero-length one.
         if (!text.isEmpty()) {
            request.setBody(text);
         }
      } else if (value instanceof ByteBuffer) {
         ByteBuffer buffer = (ByteBuffer)value;
         // With a backing array, the bytes from position to limit are copied without moving the
         // position: arrayOffset 2, position 3 and limit 8 copy indices 5 to 9, which is five
         // bytes. A direct buffer is read with get, which advances its position to its limit.
         if (buffer.hasArray()) {
            request.setBody(Arrays.copyOfRange(buffer.array(), buffer.arrayOffset() + buffer.position(), buffer.arrayOffset() + buffer.limit()));
         } else {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            request.setBody(bytes);
         }
      } else {
         String contentType = request.getContentType();
         request.setBody(serializer.serialize(value, SerializerEncoding.fromContentType(contentType)));
      }
   }

   /**
    * Throws when the status is not a success code for this method, unless options were given and
    * flags contain NO_THROW. The body is read and decoded only to build the exception, and a null
    * or empty body gives an exception with no bytes and no decoded value.
    */
   public final HttpResponseDecoder.HttpDecodedResponse checkResponse(
      HttpResponseDecoder.HttpDecodedResponse handle, RequestFactory requestFactory, RequestOptions hook, EnumSet<RequestFlag> flags
   ) {
      int code = handle.response().code();
      if (!requestFactory.isSuccessCode(code) && (hook == null || !flags.contains(RequestFlag.NO_THROW))) {
         BinaryData body = handle.response().body();
         byte[] bytes;
         if (body == null) {
            bytes = null;
         } else {
            bytes = body.source.readByteArray();
         }

         if (bytes != null && bytes.length != 0) {
            Object decoded = handle.decode(bytes);
            String methodName = requestFactory.getMethodName(code);
            throw BaseServiceMethod.toException(methodName, handle.response(), bytes, decoded);
         } else {
            String methodName = requestFactory.getMethodName(code);
            throw BaseServiceMethod.toException(methodName, handle.response(), null, null);
         }
      } else {
         return handle;
      }
   }

   public final Object readResponseBody(HttpResponseDecoder.HttpDecodedResponse handle, RequestFactory requestFactory, Type type) {
      int code = handle.response().code();
      HttpMethod httpMethod = requestFactory.getHttpMethod();
      Type responseType = requestFactory.getResponseType();
      // A HEAD call asking for a boolean gets true for any 2xx status: 204 / 100 is 2, while 404 /
      // 100 is 4.
      if (httpMethod == HttpMethod.HEAD && (TypeUtil.isRawType(type, boolean.class) || TypeUtil.isRawType(type, Boolean.class))) {
         return code / 100 == 2;
      } else if (TypeUtil.isRawType(type, byte[].class)) {
         BinaryData body = handle.response().body();
         byte[] bytes;
         if (body != null) {
            bytes = body.source.readByteArray();
         } else {
            bytes = null;
         }

         // The bytes go through Base64Url when the declared response type is Base64Url.
         if (responseType == Base64Url.class) {
            bytes = new Base64Url(bytes).decompress();
         }

         // An empty body comes back as null, not as a zero-length array.
         return bytes != null && bytes.length != 0 ? bytes : null;
      } else if (TypeUtil.isRawType(type, InputStream.class)) {
         return handle.response().byteStream();
      } else if (TypeUtil.isRawType(type, BinaryData.class)) {
         return handle.response().body();
      } else {
         return handle.decode(null);
      }
   }

   /**
    * A response-flagged method gets a StreamResponse over the raw response. A type other than
    * Response gets the body alone, and Response<T> gets the body read as T inside wrapResponse.
    */
   public final Object adaptResponse(HttpResponseDecoder.HttpDecodedResponse handle, RequestFactory requestFactory, Type type) {
      if (requestFactory.isResponseFlag()) {
         return new StreamResponse(handle.response());
      } else if (!TypeUtil.isRawType(type, Response.class)) {
         return this.readResponseBody(handle, requestFactory, type);
      } else {
         Type innerType = TypeUtil.getParameterUpperBound(type);
         // Response<Void> has no body to read, so the response is closed before null is wrapped.
         if (TypeUtil.isRawType(innerType, Void.class)) {
            handle.response().close();
            return this.wrapResponse(handle, type, null);
         } else {
            Response result = this.wrapResponse(handle, type, this.readResponseBody(handle, requestFactory, innerType));
            // If wrapping the read body yields null, the response is wrapped again with a null
            // body.
            if (result == null) {
               return this.wrapResponse(handle, type, null);
            }

            return result;
         }
      }
   }

   public final Object handleResponse(
      HttpResponseDecoder.HttpDecodedResponse handle, RequestFactory requestFactory, Type type, Context metadata, RequestOptions hook, EnumSet<RequestFlag> flags
   ) {
      // The return value is ignored because checkResponse either throws or returns the same
      // handle.
      this.checkResponse(handle, requestFactory, hook, flags);
      if (!TypeUtil.isRawType(type, void.class) && !TypeUtil.isRawType(type, Void.class)) {
         return this.adaptResponse(handle, requestFactory, type);
      } else {
         // Both void and Void mean no value, so the handle is closed and nothing is decoded.
         handle.close();
         return null;
      }
   }

   public HttpResponse newCall(HttpRequest request, Context metadata) {
      return this.factory.createCall(request, metadata);
   }

   /**
    * The int argument is ignored.
    */
   public HttpServiceMethod(HttpPipeline config, SerializerAdapter serializer, CallFactory callFactory, int unused) {
      super(config, serializer, callFactory);
   }
}
