/*
 * Turns a reflected interface method and its annotations into a reusable description of an HTTP
 * call, then uses that description on each invocation to fill a request. The constructor reads the
 * verb annotation, static headers, success codes, response mappings and per-parameter annotations
 * once, and records the argument positions they apply to. On each call, the instance methods take
 * the invocation's argument array and write the URL, query parameters, headers and body into a
 * builder or header map. Static helpers do the string conversion, percent encoding and placeholder
 * substitution. Response flags come from peeling wrapper types off the return type, and error-code
 * converters are built lazily on the first lookup.
 */
package app.net.invoke;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class RequestFactory implements proxy.MethodMetadata {

    /**
     * Passed to MissingAnnotationException so the error can list the verb annotations that would
     * have been accepted.
     */
    public static final java.util.List<Class<? extends java.lang.annotation.Annotation>> httpMethodAnnotations = java.util.Arrays.asList(
        annotations.Delete.class, annotations.Get.class, annotations.Head.class, annotations.Options.class,
        annotations.Patch.class, annotations.Post.class, annotations.Put.class);
    /**
     * Host placeholders are parsed against baseUrl; applyRequest later substitutes them into that
     * URL.
     */
    public final java.util.List<app.net.invoke.PathArgument> hostParams = new java.util.ArrayList<>();
    /**
     * Path placeholders are parsed against relativeUrl and filled by buildRelativeUrl.
     */
    public final java.util.List<app.net.invoke.PathArgument> pathParams = new java.util.ArrayList<>();
    public final java.util.List<app.net.invoke.QueryArgument> queryParams = new java.util.ArrayList<>();
    public final java.util.List<app.net.invoke.FormArgument> formParams = new java.util.ArrayList<>();
    public final java.util.List<app.net.invoke.HeaderArgument> headerParams = new java.util.ArrayList<>();
    public final http.HeaderMap headers = new http.HeaderMap();
    public final String baseUrl;
    public final String methodName;
    public final http.HttpMethod httpMethod;
    public final String relativeUrl;
    public final Type returnType;
    public final java.lang.reflect.Type responseType;
    public final java.util.BitSet statusCodes;
    public final annotations.ResponseMapping[] responseAnnotations;
    public final Integer bodyIndex;
    public final String contentType;
    public final Type bodyType;
    public final boolean isKotlinSuspend;
    public final boolean isResponse;
    public final boolean isCallback;
    /**
     * Holds -1 when no parameter is a RequestMetadata; getRequestOptions then returns the default
     * metadata.
     */
    public final int requestOptionsIndex;
    public final int callbackIndex;
    public final boolean hasBody;
    public final boolean isBodyRequired;
    /**
     * Not final because buildCodeConverters assigns it on the first getConverter call.
     */
    public errors.ResponseConverter defaultConverter;
    public final boolean isVoidResponse;
    /**
     * Stays null until getConverter first needs it.
     */
    public Map<java.lang.Integer, errors.ResponseConverter> codeConverters;
    public final String methodKey;

    public RequestFactory(Method method) {
        // Resolves the CallFactory from the method's declaring class, so the base URL and service
        // name come from the interface.
        this(app.net.invoke.CallFactory.forClass(method.getDeclaringClass()), method);
    }

    public RequestFactory(app.net.invoke.CallFactory callFactory, Method method) {
        this.baseUrl = callFactory.baseUrl;
        this.methodName = method.getDeclaringClass().getName() + "." + method.getName();
        // The checks run in a fixed order, so a method carrying several verb annotations gets the
        // first match: GET beats PUT, PUT beats HEAD, and so on down to OPTIONS.
        if (method.isAnnotationPresent(annotations.Get.class)) {
            this.httpMethod = http.HttpMethod.GET;
            this.relativeUrl = method.getAnnotation(annotations.Get.class).value();
        } else if (method.isAnnotationPresent(annotations.Put.class)) {
            this.httpMethod = http.HttpMethod.PUT;
            this.relativeUrl = method.getAnnotation(annotations.Put.class).value();
        } else if (method.isAnnotationPresent(annotations.Head.class)) {
            this.httpMethod = http.HttpMethod.HEAD;
            this.relativeUrl = method.getAnnotation(annotations.Head.class).value();
        } else if (method.isAnnotationPresent(annotations.Delete.class)) {
            this.httpMethod = http.HttpMethod.DELETE;
            this.relativeUrl = method.getAnnotation(annotations.Delete.class).value();
        } else if (method.isAnnotationPresent(annotations.Post.class)) {
            this.httpMethod = http.HttpMethod.POST;
            this.relativeUrl = method.getAnnotation(annotations.Post.class).value();
        } else if (method.isAnnotationPresent(annotations.Patch.class)) {
            this.httpMethod = http.HttpMethod.PATCH;
            this.relativeUrl = method.getAnnotation(annotations.Patch.class).value();
        } else if (method.isAnnotationPresent(annotations.Options.class)) {
            this.httpMethod = http.HttpMethod.OPTIONS;
            this.relativeUrl = method.getAnnotation(annotations.Options.class).value();
        } else {
            // A method with none of the seven verb annotations cannot be described, so
            // construction fails here.
            throw new app.net.invoke.MissingAnnotationException(httpMethodAnnotations, method);
        }
        this.returnType = method.getGenericReturnType();
        final annotations.Returns returns = method.getAnnotation(annotations.Returns.class);
        if (returns != null) {
            final Class<?> clazz = returns.value();
            // Marker types are kept as they are, so callers can compare responseType against them
            // directly.
            if (clazz == core.EncodedWireType.class ||
                clazz == core.PassThroughType.class) {
                this.responseType = clazz;
            } else if (util.TypeUtils.isAssignable(clazz, java.util.List.class)) {
                // For a class declared as implementing List of Foo, this yields that parameterized
                // List type, taken from the first interface it declares.
                this.responseType = clazz.getGenericInterfaces()[0];
            } else if (util.TypeUtils.isAssignable(clazz, rest.ResponseBase.class)) {
                this.responseType = clazz;
            } else {
                // Any other @Returns class, or no @Returns at all, leaves responseType null.
                this.responseType = null;
            }
        } else {
            this.responseType = null;
        }
        if (method.isAnnotationPresent(annotations.Headers.class)) {
            for (final String header : method.getAnnotation(annotations.Headers.class).value()) {
                // Entries are of the form "Name: value". An entry with no colon, an empty name or
                // an empty value is dropped. For "Accept: a,b" the value is split on commas and
                // stored as two values, "a" and "b".
                final int index = header.indexOf(":");
                if (index < 0) {
                    continue;
                }
                final String key = header.substring(0, index).trim();
                if (key.isEmpty()) {
                    continue;
                }
                final String value = header.substring(index + 1).trim();
                if (value.isEmpty()) {
                    continue;
                }
                if (value.contains(",")) {
                    this.headers.addValues(key, java.util.Arrays.asList(value.split(",")));
                } else {
                    this.headers.add(key, value);
                }
            }
        }
        final annotations.SuccessCodes successAnnotation = method.getAnnotation(annotations.SuccessCodes.class);
        // An empty code list counts as absent, so isSuccessCode falls back to its default range.
        if (successAnnotation != null && successAnnotation.value().length > 0) {
            this.statusCodes = new java.util.BitSet();
            for (final int statusCode : successAnnotation.value()) {
                this.statusCodes.set(statusCode);
            }
        } else {
            this.statusCodes = null;
        }
        // getAnnotationsByType also unwraps repeated annotations, so several mappings can coexist;
        // they are only read later, in buildCodeConverters.
        this.responseAnnotations = method.getAnnotationsByType(annotations.ResponseMapping.class);
        String mediaType = null;
        java.lang.reflect.Type bodyType = null;
        Integer bodyIndex = null;
        // Each parameter index i is recorded in the argument objects, so per-call code can read
        // arguments[i] directly.
        for (int i = 0; i < method.getParameterAnnotations().length; i++) {
            for (final java.lang.annotation.Annotation annotation : method.getParameterAnnotations()[i]) {
                final java.lang.Class<? extends java.lang.annotation.Annotation> type = annotation.annotationType();
                if (type.equals(annotations.Host.class)) {
                    final annotations.Host host = (annotations.Host) annotation;
                    // The third argument is the negation of the annotation's encoded flag, so a
                    // value declared as already encoded is not encoded again.
                    this.hostParams.add(new PathArgument(host.value(), i,
                        !host.encoded(), this.baseUrl));
                } else if (type.equals(annotations.Path.class)) {
                    final annotations.Path path = (annotations.Path) annotation;
                    this.pathParams.add(new PathArgument(path.value(), i,
                        !path.encoded(), this.relativeUrl));

                } else if (type.equals(annotations.Query.class)) {
                    final annotations.Query query = (annotations.Query) annotation;
                    this.queryParams.add(new QueryArgument(query.value(), i,
                        !query.encoded(), query.multipleQueryParams()));

                } else if (type.equals(annotations.Header.class)) {
                    final annotations.Header header = (annotations.Header) annotation;
                    this.headerParams.add(new HeaderArgument(header.value(), i, false));

                } else if (type.equals(annotations.Body.class)) {
                    final annotations.Body body = (annotations.Body) annotation;
                    // If several parameters carry @Body, the last one wins, because each match
                    // overwrites the index, media type and type.
                    bodyIndex = i;
                    mediaType = body.value();
                    bodyType = method.getGenericParameterTypes()[i];

                } else if (type.equals(annotations.FormBodyEntry.class)) {
                    final annotations.FormBodyEntry formBody = (annotations.FormBodyEntry) annotation;
                    this.formParams.add(new app.net.invoke.FormArgument(formBody.value(), i, !formBody.encoded()));
                    // Form entries force a URL-encoded string body. A @Body on a later parameter
                    // would override this content type and body type.
                    mediaType = "application/x-www-form-urlencoded";
                    bodyType = String.class;
                }
            }
        }
        this.bodyIndex = bodyIndex;
        this.contentType = mediaType;
        this.bodyType = bodyType;
        // The flag starts from the return type and, in the loop below, becomes true if any
        // parameter type also passes isRxType.
        boolean isKotlinSuspend = this.isRxType(returnType);
        int requestOptionsIndex = -1;
        int callbackIndex = -1;
        for (int i = 0; i < method.getParameterTypes().length; i++) {
            final java.lang.Class<?> parameterType = method.getParameterTypes()[i];
            // Only the first RequestMetadata parameter and the first RequestHook parameter are
            // recorded; later ones are ignored.
            if (parameterType == core.RequestMetadata.class && requestOptionsIndex == -1) {
                requestOptionsIndex = i;
            } else if (parameterType == rest.RequestHook.class && callbackIndex == -1) {
                callbackIndex = i;
            }
            isKotlinSuspend = isKotlinSuspend || this.isRxType(parameterType);
        }
        this.isKotlinSuspend = isKotlinSuspend;
        // When the flag is set, the wrapper and callback checks look at the return type's first
        // type argument instead of the return type itself.
        if (this.isKotlinSuspend) {
            final Type type = util.TypeUtils.getFirstTypeArgument(this.returnType);
            this.isResponse = this.isRawResponse(type);
            this.isCallback = util.TypeUtils.isAssignable(type, rest.Callback.class);
        } else {
            this.isResponse = this.isRawResponse(returnType);
            this.isCallback = util.TypeUtils.isAssignable(returnType, rest.Callback.class);
        }
        this.requestOptionsIndex = requestOptionsIndex;
        this.callbackIndex = callbackIndex;
        // Wrappers are removed before the body checks, so a return type such as Task of
        // ResponseResult of Foo is judged on Foo alone.
        Type responseBodyType = unwrapResponseType(returnType);
        this.hasBody = isBody(responseBodyType);
        // isBodyType gives the same answer as isBody for every input, so hasBody and
        // isBodyRequired always match.
        this.isBodyRequired = isBodyType(responseBodyType);
        this.isVoidResponse = isVoid(responseBodyType);
        // Unlike methodName, this key uses the factory's service name rather than the declaring
        // class name.
        this.methodKey = callFactory.serviceName + "." + method.getName();
    }

    /**
     * Compares the raw type with Task exactly, so subclasses do not match; findType climbs to the
     * supertype where this holds.
     */
    public static boolean isObservable(final java.lang.reflect.Type type) {
        return util.TypeUtils.getRawType(type) == reactive.Task.class;
    }

    public static boolean isSingle(final java.lang.reflect.Type type) {
        return util.TypeUtils.getRawType(type) == reactive.TaskStream.class;
    }

    /**
     * Uses containsRawType rather than an exact raw-type comparison.
     */
    public static boolean isParts(final java.lang.reflect.Type type) {
        return util.TypeUtils.containsRawType(type, rest.ResponseResult.class);
    }

    public static boolean isResponseWrapper(final java.lang.reflect.Type type) {
        return util.TypeUtils.getRawType(type) == rest.Callback.class;
    }

    public static void addQueryPair(serialization.Serializer serializer, Object value, final boolean encoded, final core.RequestBuilder builder, final java.lang.String key) {
        // A null argument, or one that converts to null, adds no query parameter at all.
        final String v = toStringValue(serializer, value);
        if (v != null) {
            builder.addQueryParam(key, encoded ? app.net.invoke.UriCharSets.QUERY.encode(v) : v);
        }
    }

    public static String replacePathParams(final String relativeUrl, java.util.List<app.net.invoke.PathArgument> pathParams,
                                           Object[] arguments, serialization.Serializer serializer) {
        // With a null argument array or no placeholders, the template is returned unchanged.
        if (arguments != null && !core.Checks.isEmpty(pathParams)) {
            final int originalSize = relativeUrl.length();
            int newSize = originalSize;
            java.util.TreeMap<app.net.invoke.PathArgument.Range, String> replacements = new java.util.TreeMap<app.net.invoke.PathArgument.Range, String>();
            for (PathArgument param : pathParams) {
                final int i = param.index();
                // An index outside the argument array is skipped, so that placeholder's text stays
                // in the output.
                if (i < 0 || i >= arguments.length) {
                    continue;
                }
                String value = toStringValue(serializer, arguments[i]);
                // Empty strings are not encoded; a null value skips encoding and then becomes "",
                // which removes the placeholder entirely.
                if (value != null && !value.isEmpty() && param.shouldEncode()) {
                    value = app.net.invoke.UriCharSets.PATH.encode(value);
                }
                if (value == null) {
                    value = "";
                }
                for (PathArgument.Range range : param.ranges()) {
                    // newSize only sizes the StringBuilder; the output is correct even if the
                    // estimate is off.
                    newSize += value.length() - range.length();
                    replacements.put(range, value);
                }
            }
            StringBuilder output = new StringBuilder(newSize);
            int start = 0;

            // The TreeMap yields ranges in Range's own ordering, and this loop copies from left to
            // right. For "/users/{id}" with a range from 7 to 11 and the value "42", it copies
            // "/users/", then appends "42", and start becomes 11.
            for (java.util.Map.Entry<app.net.invoke.PathArgument.Range, String> entry : replacements.entrySet()) {
                if (start < entry.getKey().start) {
                    output.append(relativeUrl, start, entry.getKey().start);
                }
                output.append(entry.getValue());
                start = entry.getKey().end;
            }
            // Copies whatever text follows the last placeholder.
            if (start < originalSize) {
                output.append(relativeUrl, start, originalSize);
            }
            return output.toString();
        }
        return relativeUrl;
    }

    /**
     * A null type is not treated as void.
     */
    public static boolean isVoid(Type type) {
        if (type == null) {
            return false;
        }
        return util.TypeUtils.isAssignable(type, void.class) || util.TypeUtils.isAssignable(type, java.lang.Void.class);
    }

    public static boolean isBodyType(Type type) {
        if (type == null) {
            return false;
        }
        return isBody(type);
    }

    /**
     * True unless the type is a raw stream-like body (ResponseBody, byte array, ByteBuffer,
     * InputStream) or void/Void, none of which needs deserializing.
     */
    public static boolean isBody(Type type) {
        if (type == null) {
            return false;
        }
        return !util.TypeUtils.isAssignable(type, core.ResponseBody.class) &&
               !util.TypeUtils.isAssignable(type, byte[].class) &&
               !util.TypeUtils.isAssignable(type, java.nio.ByteBuffer.class) &&
               !util.TypeUtils.isAssignable(type, java.io.InputStream.class) &&
               !util.TypeUtils.isAssignable(type, void.class) &&
               !util.TypeUtils.isAssignable(type, java.lang.Void.class);
    }

    /**
     * Strings pass through unchanged, scalars and enums use String.valueOf, and anything else goes
     * to the serializer. A null value returns null, which callers treat as "omit".
     */
    public static String toStringValue(serialization.Serializer serializer, Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof java.lang.String) {
            return (java.lang.String) value;
        }
        if (value.getClass().isPrimitive() ||
            value instanceof java.lang.Number || value instanceof java.lang.Boolean ||
            value instanceof java.lang.Character ||
            value instanceof core.PassThroughType) {
            return java.lang.String.valueOf(value);
        }
        if (value instanceof java.time.OffsetDateTime) {
            // ISO_INSTANT normalises the offset to UTC and prints the instant with a trailing Z.
            return ((java.time.OffsetDateTime) value).format(java.time.format.DateTimeFormatter.ISO_INSTANT);
        }
        if (value instanceof core.ExtensibleEnum) {
            return java.lang.String.valueOf(value);
        }
        if (value.getClass().isEnum()) {
            return java.lang.String.valueOf(value);
        }
        // Collections and other objects reach this line, so a List is serialized as one value
        // here.
        return serializer.serialize(value);
    }

    public static String toEncodedValue(serialization.Serializer serializer, Object value, boolean encoded) {
        if (value == null) {
            return null;
        }
        String query = toStringValue(serializer, value);
        // Here encoded=true means "apply encoding", the opposite sense of the annotations' encoded
        // flag.
        return encoded ? app.net.invoke.UriCharSets.UNRESERVED_ENCODER.encode(query) : query;
    }

    public static java.lang.String toQueryPair(serialization.Serializer serializer, final java.lang.String key, final java.lang.Object value, final boolean encoded) {
        if (value == null) {
            return null;
        }
        // The key is always encoded; only the value depends on the flag.
        final String encodedKey = app.net.invoke.UriCharSets.UNRESERVED_ENCODER.encode(key);
        // A list expands to repeated pairs, so key k with items a, null and b gives "k=a&k=b".
        // Null items are dropped, and an empty list gives an empty string.
        if (value instanceof java.util.List) {
            final java.util.function.Function<Object, String> itemConverter = item -> RequestFactory.toEncodedValue(serializer, item, encoded);
            return ((java.util.List<?>) value).stream().map(itemConverter).filter(java.util.Objects::nonNull)
                    .map(item -> encodedKey + "=" + item).collect(java.util.stream.Collectors.joining("&"));
        }
        // A non-list value yields a single "key=value" pair.
        return encodedKey + "=" + toEncodedValue(serializer, value, encoded);
    }

    public static void applyUrl(final String relativeUrl, List<PathArgument> pathParams, Object[] arguments,
                                final core.RequestBuilder builder, serialization.Serializer serializer) {
        final String path = replacePathParams(relativeUrl, pathParams, arguments, serializer);

        // Splits off a scheme when the substituted path contains "://". For a path of "https" then
        // "://" then "host/v1", the scheme becomes "https" and the URL becomes "host/v1".
        final int schemeEnd = path.indexOf("://");
        if (schemeEnd == -1) {
            builder.setUrl(path);
        } else {
            builder.setScheme(path.substring(0, schemeEnd));
            final String remaining = path.substring(schemeEnd + 3);
            if (!core.Checks.isNullOrEmpty(remaining)) {
                builder.setUrl(remaining);
            } else {
                // When nothing follows "://", the whole path is passed as the URL.
                builder.setUrl(path);
            }
        }
    }

    /**
     * Strips callback, result and async wrapper types until the actual body type is reached.
     */
    public static Type unwrapResponseType(java.lang.reflect.Type type) {
        if (type == null) {
            return null;
        }
        if (util.TypeUtils.isAssignable(type, rest.Callback.class)) {
            // findType climbs to the Callback parameterization; its second type argument (index 1)
            // is the one unwrapped.
            final java.lang.reflect.Type callback = findType(type, RequestFactory::isResponseWrapper);
            final Type[] typeArguments = util.TypeUtils.getTypeArguments(callback);
            return unwrapResponseType(typeArguments[1]);
        }

        if (util.TypeUtils.isAssignable(type, rest.ResponseResult.class)) {
            final java.lang.reflect.Type partsType = findType(type, RequestFactory::isParts);
            // Each branch recurses, so nested wrappers are removed one layer at a time until none
            // of the four wrapper types applies.
            return unwrapResponseType(util.TypeUtils.getFirstTypeArgument(partsType));
        }
        if (util.TypeUtils.isAssignable(type, reactive.Task.class)) {
            final java.lang.reflect.Type observableType = findType(type, RequestFactory::isObservable);
            return unwrapResponseType(util.TypeUtils.getFirstTypeArgument(observableType));
        }
        if (util.TypeUtils.isAssignable(type, reactive.TaskStream.class)) {
            final java.lang.reflect.Type singleType = findType(type, RequestFactory::isSingle);
            return unwrapResponseType(util.TypeUtils.getFirstTypeArgument(singleType));
        }
        return type;
    }

    public static java.lang.reflect.Type findType(Type type, java.util.function.Predicate<Type> predicate) {
        // Walks up the supertype chain until the predicate accepts a type. Callers only use it
        // after an isAssignable check for the same wrapper.
        while (!predicate.test(type)) {
            type = util.TypeUtils.getSupertype(type);
        }
        return type;
    }

    @Override
    public Type getReturnType() {
        return this.returnType;
    }

    @Override
    public errors.ResponseConverter getConverter(int code) {
        // The first call builds the map and also sets defaultConverter as a side effect.
        if (this.codeConverters == null) {
            this.codeConverters = this.buildCodeConverters();
        }
        // Codes with no explicit mapping fall back to the default converter.
        return this.codeConverters.getOrDefault(code, this.defaultConverter);
    }

    @Override
    public boolean isBodyRequired() {
        return isBodyRequired;
    }

    @Override
    public boolean isCallback() {
        return isCallback;
    }

    @Override
    public boolean isVoidResponse() {
        return isVoidResponse;
    }

    @Override
    public boolean isSuccessCode(int code) {
        // Without @SuccessCodes, any code below 400 counts as success: 302 passes and 404 fails.
        // With codes 200 and 204 declared, 201 fails.
        if (this.statusCodes == null) {
            return code < 400;
        }
        return this.statusCodes.get(code);
    }

    @Override
    public java.lang.reflect.Type getResponseType() {
        return this.responseType;
    }

    @Override
    public boolean hasBody() {
        return this.hasBody;
    }

    public java.lang.String getContentType() {
        return contentType;
    }

    public Type getBodyType() {
        return bodyType;
    }

    public java.lang.String getMethodName() {
        return this.methodName;
    }

    public http.HttpMethod getHttpMethod() {
        return this.httpMethod;
    }

    public java.lang.String getMethodKey() {
        return this.methodKey;
    }

    public boolean isKotlinSuspendFlag() {
        return this.isKotlinSuspend;
    }

    public boolean isRxType(final Type type) {
        // Checks assignability to Task, TaskStream or AsyncSource; the constructor uses this
        // result to set isKotlinSuspend.
        return util.TypeUtils.isAssignable(type, reactive.Task.class) ||
               util.TypeUtils.isAssignable(type, reactive.TaskStream.class) ||
               util.TypeUtils.isAssignable(type, async.AsyncSource.class);
    }

    public boolean isResponseFlag() {
        return this.isResponse;
    }

    public boolean isRawResponse(final Type type) {
        // Compares the raw type exactly with ResponseWrapper, so subclasses do not count.
        return util.TypeUtils.getRawType(type).equals(rest.ResponseWrapper.class);
    }

    public final Map<java.lang.Integer, errors.ResponseConverter> buildCodeConverters() {
        final Map<java.lang.Integer, errors.ResponseConverter> converters =
                new java.util.HashMap<java.lang.Integer, errors.ResponseConverter>();
        // A mapping with no codes becomes the default, and if several have no codes the last one
        // wins. Each listed code maps to its mapping's converter, and a later mapping overwrites
        // an earlier one for the same code.
        for (final annotations.ResponseMapping responseAnnotation : this.responseAnnotations) {
            final errors.ResponseConverter converter = new errors.ResponseConverter(responseAnnotation.value());
            if (responseAnnotation.code().length == 0) {
                this.defaultConverter = converter;
            } else {
                for (final int code : responseAnnotation.code()) {
                    converters.put(code, converter);
                }
            }
        }
        if (this.defaultConverter == null) {
            // Without a code-less mapping, unmatched codes fall back to a converter for
            // ResponseException.
            this.defaultConverter = new errors.ResponseConverter(exceptions.ResponseException.class);
        }
        return converters;
    }

    public java.lang.Object buildBody(Object[] arguments, serialization.Serializer serializer) {
        // A missing @Body or an out-of-range index gives a null starting body.
        java.lang.Object body = this.bodyIndex != null && arguments != null && this.bodyIndex >= 0
                                  && this.bodyIndex < arguments.length ? arguments[this.bodyIndex] : null;
        // Form entries replace any @Body argument. For entries "a" holding 1 and "t" holding a
        // list of x and y, the body becomes "a=1&t=x&t=y", and null-valued entries are dropped.
        if (!core.Checks.isEmpty(formParams) && arguments != null) {
            final java.util.function.Function<FormArgument, String> itemConverter = param -> {
                final java.lang.Object value = arguments[param.index()];
                return RequestFactory.toQueryPair(serializer, param.name(), value, param.shouldEncode());
            };
            body = this.formParams.stream().map(itemConverter)
                    .filter(java.util.Objects::nonNull).collect(java.util.stream.Collectors.joining("&"));
        }
        return body;
    }

    public core.RequestMetadata getRequestOptions(Object[] arguments) {
        // Both a missing metadata parameter and a null metadata argument give the default
        // metadata.
        if (this.requestOptionsIndex < 0) {
            return core.RequestMetadata.DEFAULT;
        }
        final core.RequestMetadata options = (core.RequestMetadata) arguments[this.requestOptionsIndex];
        if (options != null) {
            return options;
        }
        return core.RequestMetadata.DEFAULT;
    }

    public void applyQueryParams(Object[] arguments, core.RequestBuilder builder, serialization.Serializer serializer) {
        if (arguments != null) {
            for (final app.net.invoke.QueryArgument queryParam : this.queryParams) {
                final int index = queryParam.index();
                if (index >= 0 && index < arguments.length) {
                    final java.lang.Object value = arguments[queryParam.index()];
                    // Only a parameter flagged as multiple expands a List into one parameter per
                    // element; otherwise the whole value is converted as one.
                    if (queryParam.isMultiple() && value instanceof java.util.List<?>) {
                        for (final java.lang.Object entry : ((java.util.List<?>) value)) {
                            addQueryPair(serializer, entry, queryParam.shouldEncode(), builder,
                                queryParam.name());
                        }
                    } else {
                        addQueryPair(serializer, value, queryParam.shouldEncode(), builder, queryParam.name());
                    }
                }
            }
        }
    }

    public void applyHeaders(Object[] arguments, http.HeaderMap result, serialization.Serializer serializer) {
        // Static headers are copied first, so a later set call for the same name replaces them.
        result.addAll(this.headers);
        if (arguments != null) {
            for (final app.net.invoke.HeaderArgument header : headerParams) {
                final int index = header.index;
                if (index >= 0 && index < arguments.length) {
                    final java.lang.Object value = arguments[index];
                    // A Map argument adds one header per entry, named prefix plus the entry key,
                    // using add so existing values are kept. Entries whose value converts to null
                    // are skipped.
                    if (value instanceof java.util.Map<?, ?>) {
                        final java.util.Map<?, ?> entryMap = (java.util.Map<?, ?>) value;
                        final java.lang.String prefix = header.prefix;
                        for (final java.util.Map.Entry<?, ?> entry : entryMap.entrySet()) {
                            final java.lang.String key = prefix + (java.lang.String) entry.getKey();
                            final java.lang.String mapValue = RequestFactory.toStringValue(serializer, entry.getValue());
                            if (mapValue != null) {
                                result.add(key, mapValue);
                            }
                        }
                    } else {
                        final java.lang.String headerValue = RequestFactory.toStringValue(serializer, value);
                        if (headerValue != null) {
                            // A plain argument uses set, replacing any earlier value under that
                            // name; a null argument leaves existing headers untouched.
                            result.set(header.name, headerValue);
                        }
                    }
                }
            }
        }
    }

    public String buildRelativeUrl(Object[] arguments, serialization.Serializer serializer) {
        // Uses the path placeholders recorded against relativeUrl.
        return replacePathParams(this.relativeUrl, pathParams, arguments, serializer);
    }

    public rest.RequestHook getCallback(Object[] arguments) {
        if (this.callbackIndex < 0) {
            return null;
        }
        // Returns whatever is at the recorded position, which may be null.
        return (rest.RequestHook) arguments[this.callbackIndex];
    }

    public void applyRequest(Object[] arguments, core.RequestBuilder builder, serialization.Serializer serializer) {
        // The base URL is the template here, so host placeholders are substituted and any scheme
        // is split off by applyUrl.
        applyUrl(this.baseUrl, hostParams, arguments, builder, serializer);
    }


}
