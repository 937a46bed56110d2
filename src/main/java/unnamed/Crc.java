package unnamed;

/**
 * CRC-32 in the form used by PNG chunks, with a lookup table built on first use.
 */
public final class Crc {

	// tabela do crc32
	private static int[] crcTable = null;

	// calcula e escreve o crc em data[] logo após os dados; cobre o tipo do chunk (offset - 4) e "len" bytes a partir do offset
	public static byte[] appendCrc(byte[] data, int offset, int len) {	// usado no recolorimento das imagens
		int crc;
		int i, n;

		// gera tabela crc se necessário
		if (crcTable == null) {
			// Built once and then shared by every later call.
			crcTable = new int[256];

			for (n = 0; n < 256; n++) {
				crc = n;

				for (i = 0; i < 8; i++) {
					if ((crc & 1) == 1) {
						crc = 0xEDB88320 ^ (crc >>> 1);
					} else {
						crc >>>= 1;
					}
				}
				crcTable[n] = crc;
			}
		}

		crc = 0xFFFFFFFF;   // margem inicial

		// calcula o crc
		for (n = offset - 4; n < offset + len; n++) {
			// The mask keeps the index in 0..255 even though data[n] is a signed byte.
			crc = crcTable[(crc ^ data[n]) & 255] ^ (crc >>> 8);
		}

		crc ^= 0xFFFFFFFF;  // margem final

		// grava o crc
		data[offset + len]     = (byte) (crc >>> 24);
		// The CRC is stored big-endian, most significant byte first, as PNG expects.
		data[offset + len + 1] = (byte) (crc >> 16);
		data[offset + len + 2] = (byte) (crc >> 8);
		data[offset + len + 3] = (byte) (crc);

		return data;
	}
}
