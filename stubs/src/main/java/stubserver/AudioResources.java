package stubserver;

import com.dorvinia.lizhifm.info.ModelProtos;
import com.dorvinia.lizhifm.info.ProgramProtos;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The player's part of the server. The programs' audio: /audio/<program id>.wav is a short
 * generated WAV (8 kHz, 8-bit mono, two seconds of a tone set by the id) for each program of the
 * catalogue; range requests get a part of it (StubServer). Other paths under /audio/ are the
 * catalogue's MP3 files (SceneOps). Op 151 answers a program's details, with its audio url.
 */
public final class AudioResources {
  private static final int RATE = 8000;

  static void register(StubServer server) {
    server.op(151, new StubServer.Op() {
      /** Op 151: a program's details; rcode 1 for an unknown program. */
      @Override
      public byte[] answer(ServerState state, byte[] request) throws IOException {
        long id = ProgramProtos.RequestProgram.parseFrom(request).programId;
        ProgramProtos.ResponseProgram.Builder answer = ProgramProtos.ResponseProgram.newBuilder();
        ModelProtos.ProgramPbMessage program = findProgram(state, id);
        if (program == null) {
          return answer.setRcode(1).buildPartial().toByteArray();
        }
        return answer.setRcode(0).setProgram(withFile(state, program)).buildPartial().toByteArray();
      }
    });
    server.resource("/audio/", new StubServer.Resource() {
      @Override
      public byte[] get(ServerState state, String path) throws IOException {
        if (!path.endsWith(".wav")) {
          return SceneOps.audio(state, path);
        }
        long id = Long.parseLong(path.substring("/audio/".length(), path.length() - ".wav".length()));
        return findProgram(state, id) != null ? wav(id) : null;
      }
    });
  }

  /** The url of a program's audio on the server, from the host it serves on. */
  public static String url(ServerState state, long programId) {
    return "http://" + state.cdnHosts.get(0) + "/audio/" + programId + ".wav";
  }

  /** The program with its audio url on the server as its file. */
  public static ModelProtos.ProgramPbMessage withFile(ServerState state, ModelProtos.ProgramPbMessage program) {
    return program.toBuilder().setFile(url(state, program.id)).buildPartial();
  }

  private static ModelProtos.ProgramPbMessage findProgram(ServerState state, long id) {
    for (List<ModelProtos.ProgramPbMessage> programs : state.radioPrograms.values()) {
      for (ModelProtos.ProgramPbMessage program : programs) {
        if (program.id == id) {
          return program;
        }
      }
    }
    return null;
  }

  private static byte[] wav(long id) throws IOException {
    int samples = RATE * 2;
    double frequency = 200 + id % 10 * 40;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write("RIFF".getBytes("US-ASCII"));
    writeInt(out, 36 + samples);
    out.write("WAVEfmt ".getBytes("US-ASCII"));
    writeInt(out, 16);
    writeShort(out, 1);
    writeShort(out, 1);
    writeInt(out, RATE);
    writeInt(out, RATE);
    writeShort(out, 1);
    writeShort(out, 8);
    out.write("data".getBytes("US-ASCII"));
    writeInt(out, samples);
    for (int i = 0; i < samples; i++) {
      out.write((int) (128 + 60 * Math.sin(2 * Math.PI * frequency * i / RATE)));
    }
    return out.toByteArray();
  }

  private static void writeInt(ByteArrayOutputStream out, int value) {
    writeShort(out, value & 0xffff);
    writeShort(out, value >>> 16);
  }

  private static void writeShort(ByteArrayOutputStream out, int value) {
    out.write(value & 0xff);
    out.write((value >>> 8) & 0xff);
  }
}
