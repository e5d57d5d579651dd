/*
 * Routes TLS handshakes by the SNI host name the client sends. configureSsl registers the selector
 * in a channel pipeline, then lets SslContextHolder configure the rest of that pipeline.
 * buildSelector builds two domain mappings from the same handlers map: one maps a host to a TLS
 * context, the other maps it to the holder itself. Both mappings fall back to the default holder.
 */
package app.tls.sni;

import java.util.Map;

import channel.FlagSourceC;
import channel.HandlerPipeline;

import io.netty.util.Mapping;
import io.netty.util.DomainWildcardMappingBuilder;

import ssl.SniSelectingHandler;
import ssl.TlsContext;
import ssl.FieldRegistrar;

import io.netty.buffer.ByteBufAllocator;

/**
 * Provides SNI-based routing of the handshakes for TLS.
 */
public final class SniHandlerRouter {

    /**
     * The superclass picks the TLS context through its host mapping, and select then lets the
     * matching holder configure the handler built from that context.
     */
    public static final class SniHandlerSelector extends SniSelectingHandler {

        public final Mapping<? super String, ? extends SslContextHolder> hostHandlers;

        public final SslContextHolder fallbackHandler;

        public SniHandlerSelector(final Mapping<? super String, ? extends SslContextHolder> hostHandlers,
                final SslContextHolder fallback,
                final Mapping<? super String, ? extends TlsContext> hostSslContexts) {
            super(hostSslContexts);
            this.hostHandlers = hostHandlers;
            fallbackHandler = fallback;
        }

        @Override
        public FieldRegistrar select(final TlsContext sslContext, final ByteBufAllocator hello) {
            final FieldRegistrar promise = sslContext.newHandler(hello, sslContext.options);
            // no server name sent by the client: use the fallback handler
            final String name = clientHello.hostname;
            if (name != null) {
                // A host with no entry maps to the default holder, because the mapping was built
                // with that holder as its default.
                hostHandlers.map(name).configureHandler(promise);
            } else {
                fallbackHandler.configureHandler(promise);
            }

            return promise;
        }
    }

    public final Map<String, SslContextHolder> handlers;

    public final SslContextHolder defaultHandler;

    public SniHandlerRouter(final Map<String, SslContextHolder> handlers, final SslContextHolder defaultHandler) {
        this.handlers = handlers;
        this.defaultHandler = defaultHandler;
    }

    public void configureSsl(final FlagSourceC ch, final boolean NIPN_NEGOTIATION_ENABLED) {
        final HandlerPipeline pipeline = ch.pipeline();
        pipeline.register("reactor.left.sslHandler", buildSelector());
        SslContextHolder.configurePipeline(pipeline, NIPN_NEGOTIATION_ENABLED);
    }

    public SniSelectingHandler buildSelector() {
        // The initial capacity is 4, and hosts with no entry resolve to the default holder's
        // context.
        final DomainWildcardMappingBuilder hostSslContexts = new DomainWildcardMappingBuilder<>(4, defaultHandler.sslContext);
        handlers.forEach((host, handler) -> addHandler(hostSslContexts, host, handler));

        final DomainWildcardMappingBuilder hosts = new DomainWildcardMappingBuilder<>(4, defaultHandler);
        // The keys match the context mapping, so both lookups agree for any host name.
        handlers.forEach(hosts::add);

        return new SniHandlerSelector(hosts.build(), defaultHandler, hostSslContexts.build());
    }

    public static void addHandler(final DomainWildcardMappingBuilder builder, final String host,
            final SslContextHolder handler) {
        builder.add(host, handler.sslContext);
    }

}
