// Stand-in for the game server (stubs/): a player's network connection. Its channel is an
// EmbeddedChannel whose pipeline has the server's named stages, ending in this handler, which
// keeps every packet that reaches it.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

public class NetworkManager extends ChannelInboundHandlerAdapter {
    public final List<Object> received = new ArrayList<>();
    public final Channel channel = new EmbeddedChannel();

    public NetworkManager() {
        channel.pipeline()
                .addLast("splitter", new ChannelInboundHandlerAdapter())
                .addLast("decompress", new ChannelInboundHandlerAdapter())
                .addLast("decoder", new ChannelInboundHandlerAdapter())
                .addLast("packet_handler", this);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) {
        received.add(packet);
    }
}
