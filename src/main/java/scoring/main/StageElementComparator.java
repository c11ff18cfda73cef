/*
 * Comparator for stage result elements: it orders by CCDTARGET, puts CDISSAPERING false before
 * true on the same target, then orders the ones that do not disappear by MULTIPLICADOR ascending.
 */
package scoring.main;

import aig.mssc.webservice.datos.DtoStageResultadoElemento;

import java.util.Comparator;

class StageElementComparator implements Comparator
	{
	final ResultElementAdapter owner;

	StageElementComparator(ResultElementAdapter outer)
		{
		owner = outer;
		}

	@Override
	public int compare(Object A, Object B)
		{
		// Both objects must be DtoStageResultadoElemento, or the cast throws ClassCastException.
		return compareElements((DtoStageResultadoElemento) A, (DtoStageResultadoElemento) B);
		}

	public int compareElements(DtoStageResultadoElemento Elemento, DtoStageResultadoElemento Elemento2)
		{
		int i = 0;

		if (Elemento.CCDTARGET > Elemento2.CCDTARGET)
			{
			i = 1;
			}
		else if (Elemento.CCDTARGET < Elemento2.CCDTARGET)
			{
			i = -1;
			}
		else //Mismo target
			{
			// Example: on the same target, A not disappearing and B disappearing gives -1; when
			// both disappear the result is 0 and MULTIPLICADOR is not compared.
			if (!Elemento.CDISSAPERING && Elemento2.CDISSAPERING)
				{
				i = -1;
				}
			else if (Elemento.CDISSAPERING)
				{
				i = Elemento2.CDISSAPERING ? 0 : 1;
				}
			else //Ninguno desaparece
				{
				if (Elemento.MULTIPLICADOR > Elemento2.MULTIPLICADOR)
					{
					i = 1;
					}
				else if (Elemento.MULTIPLICADOR < Elemento2.MULTIPLICADOR)
					{
					i = -1;
					}
				}
			}

		return i;
		}
	}
