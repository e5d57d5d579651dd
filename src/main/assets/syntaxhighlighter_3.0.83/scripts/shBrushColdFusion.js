SyntaxHighlighter.brushes['cf'] = 'xml';
